/*
 * Returns the value mapped to a key, or null when the key is absent; the parsed mapping is cached
 * statically for all instances.
 */
package com.allelor.isathub.utils;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Looks up event handler mappings from the HandlerMap.ini asset,
 * which is loaded on first use.
 */
public class EventHandlerPathMapping {
	
	private static Properties s_objUnsolicEventMapper;
	
	private String value;
	
	public String read(String path, Context context)throws FileNotFoundException, IOException{
		// The cache is assigned only after a full load, so a failed load leaves it null and the
		// next call tries again.
		if (s_objUnsolicEventMapper == null){
			try{
				Properties objMapper = new Properties();
				InputStream inStream = context.getResources().getAssets().open("HandlerMap.ini");
				try{
					objMapper.load(inStream);
				}finally{
					inStream.close();
				}
				s_objUnsolicEventMapper = objMapper;
			}catch(FileNotFoundException e){
				// This catch precedes IOException, its superclass, so a missing asset keeps the
				// MMI_9001 code.
				throw new FileNotFoundException("MMI_9001");
			}catch(IOException e){
				throw new IOException("MMI_9005");
			}
		}
		
		this.value = s_objUnsolicEventMapper.getProperty(path);
		
		return this.value;
	}

}
