/*
 * Computes pointing angles for geostationary satellites listed in an asset file and offers at most
 * two of them. searchSattelite reads each line as a longitude and a name, derives azimuth,
 * elevation and a distance from the home position, sorts by distance and keeps the nearest, adding
 * the second only when its elevation is above 5 degrees. A static flag set through setSearched
 * stops later searches while it is true. isLocationGoodEnough separately judges whether a location
 * fix is recent enough.
 */
package com.allelor.isathub.utils;

import android.content.Context;
import android.location.Location;

import com.allelor.isathub.manager.ApplicationState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PointingUtils {
	
	private static ApplicationState state;
	
	/**
	 * While true, searchSattelite returns null without reading the file; setSearched sets it.
	 */
	static boolean bSatSearched = false;
	
	public static void setSearched(boolean value){
		bSatSearched = value;
	}
	
	public static class SateliteInfo {
		
		private double elevation;
		private double azimuth;
		private double distance;
		private String satName = null;

		public double getElevation() {
			return elevation;
		}

		public void setElevation(double elevation) {
			this.elevation = elevation;
		}

		public double getAzimuth() {
			return azimuth;
		}

		public void setAzimuth(double azimuth) {
			this.azimuth = azimuth;
		}

		public void setName(String name) {
			this.satName = name;
		}

		public String getName() {
			return this.satName;
		}

		public void setDistance(double d) {
			this.distance = d;
		}

		public double getDistance() {
			return this.distance;
		}
	}

	/**
	 * Orders by ascending distance, so after sorting index 0 holds the nearest satellite.
	 */
	public static class SateliteInfoComparator implements Comparator<SateliteInfo> {

		public int compare(SateliteInfo first, SateliteInfo second) {
			if (first.getDistance() < second.getDistance())
				return -1;
			else if (first.getDistance() > second.getDistance())
				return 1;
			return 0;
		}
	}
	
	public static List<SateliteInfo> searchSattelite(Context context, double homeLatitude, double homeLongitude){
		
		List<SateliteInfo> satelites = new ArrayList<PointingUtils.SateliteInfo>();
		List<SateliteInfo> fewSatelites = new ArrayList<PointingUtils.SateliteInfo>();
		state = ((ApplicationState)context.getApplicationContext());
		
		// A home of exactly 0,0 is treated as no position and yields null.
		if(homeLongitude==0.0d && homeLatitude==0.0d)
			return null;
		
		if (!bSatSearched){
			BufferedReader reader = null;
			
			try {
				
				reader = new BufferedReader(new InputStreamReader(
						state.getAssets().open("resource/satellites.properties")));
				String line;
				NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
				while ((line = reader.readLine()) != null) {
					// Lines starting with "# " and lines without a comma are skipped; the first
					// field is parsed as the longitude with English number format, so a dot is the
					// decimal mark, and the second is the name.
					if (line.startsWith("# "))
						continue;
					if (!line.contains(","))
						continue;
					String[] chunks = line.split(",");
					double satelliteLongitude = nf.parse(chunks[0]).doubleValue();
					// geostationary satellites sit on the equator
					double satelliteLatitude=0.0d;
					double satelliteAltitude=42164.5d;
					
					double longitudeDifference = Math.toRadians(satelliteLongitude - homeLongitude);
					double homeLatitudeRadians = Math.toRadians(homeLatitude);
					// With the satellite latitude at zero this reduces to
					// asin(cos(lat)·cos(Δlon)); home at 45°N on the satellite's longitude gives
					// 45°.
					double groundAngle = Math.asin(Math.sin(homeLatitudeRadians) * Math.sin(satelliteLatitude)
								+ Math.cos(satelliteLatitude) * Math.cos(homeLatitudeRadians) * Math.cos(longitudeDifference));
					// The zero satellite latitude makes the tangent term vanish, leaving
					// sin(Δlon)/(−sin(lat)·cos(Δlon)); adding π shifts the result half a turn, so
					// home at 45°N with Δlon 0 gives atan(−0)+π, which is 180°.
					double azimuthRadians = Math.atan(Math.sin(longitudeDifference)
								/ (Math.cos(homeLatitudeRadians) * Math.tan(satelliteLatitude)
								- Math.sin(homeLatitudeRadians) * Math.cos(longitudeDifference))) + Math.PI;
					double elevationRadians = Math.atan((Math.sin(groundAngle) - 0.1512664833) / Math.cos(groundAngle));
					double distance = satelliteAltitude - Math.sin(groundAngle) * 6378.2 / Math.cos(groundAngle - elevationRadians);

					SateliteInfo info = new SateliteInfo();
					info.setAzimuth(Math.toDegrees(azimuthRadians));
					info.setDistance(distance);
					info.setElevation(Math.toDegrees(elevationRadians));
					info.setName(chunks[1]);
					
					satelites.add(info);
				}

			} catch (Exception x) {
				 // A parse or read failure stops reading but keeps the satellites collected so
				 // far, which are still sorted and filtered below.
				 x.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			Collections.sort(satelites, new SateliteInfoComparator());
			
			// With fewer than two entries the whole sorted list, possibly empty, is returned
			// instead of the filtered one.
			if (satelites.size() >= 2) {
				fewSatelites.add(satelites.get(0));
				if (satelites.get(1).getElevation() > 5.0) {
					fewSatelites.add(satelites.get(1));
				}
			} else {
				return satelites;
			}
			
		}else{
			return null;
		}
		
		return fewSatelites;
	}
	
	 /**
	  * Rejects a null fix or one more than a day old (ageInDays holds milliseconds), and rejects a
	  * candidate older than the reference; equal times count as good enough.
	  */
	 public static boolean isLocationGoodEnough(Location candidateLocation, Location referenceLocation) {
		 if (candidateLocation == null)
	  	      return false;

	  	  	long millisecondsPerDay = 24 * 60 * 60 * 1000;
	  	  	long ageInDays = new Date().getTime() - candidateLocation.getTime();
	  	  	if (ageInDays > millisecondsPerDay)
	  	  		return false;
		 
		 if (referenceLocation == null) {
	  		  return true;
	  	  }else {
	  		  if (referenceLocation.getTime() > candidateLocation.getTime())
	  			  return false;
	  	  }
	  	  return true;
	}

}
