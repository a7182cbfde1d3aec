/*
 * Produces CGTFT query strings. EXEC sends AT+ plus the command name, READ sends AT+CGTFT?, TEST
 * sends AT+CGTFT=?, and SET throws CommandTypeNotSupportedException, as does processResponse. A
 * nested enum maps six named groups to fixed lists of evaluation precedence indexes.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CGTFTCommandBO extends CommandBOImpl
{
	private static CommandBOImpl m_commandBO;
	
	
	/**
	 * Constructor
	 */
	public CGTFTCommandBO(){ 
	}


	public String getSetCommandString() {
		throw new CommandTypeNotSupportedException();
	}
	
	
	
	/**
	 * @param strResponse the response from the CNMS for the corresponding Query string;
	 */
	@Override
	public boolean processResponse(String strResponse,Context cntx)
	{
		throw new CommandTypeNotSupportedException();
	}
	
	
	/**  
	 * Returns the query String that needs to be sent to CNM */
	@Override
	public String getQueryString(Context cntx)
	{
		// This default is used for EXEC and for any command type matching none of the branches.
		String strQuery = "AT+"+getCommandName();
		if(CommandType.EXEC.equals(getCommandType())){

		}else if(CommandType.SET.equals(getCommandType())){
			strQuery = getSetCommandString();
		}else if(CommandType.TEST.equals(getCommandType())){
			strQuery = getTestString();

		}else if(CommandType.READ.equals(getCommandType())){
			strQuery = getRequestString();

		}

		return strQuery;
	}

	public String getRequestString() {
		return "AT+CGTFT?";
	}
	
	public String getTestString() {
		return "AT+CGTFT=?";
	}

	/**
	 * Across the six constants, each index from 1 to 30 appears exactly once. For example, 22 to
	 * 25 belong to Streambox, and 26 to 30 belong to Quicklink after its run 13 to 21.
	 */
	enum TFT {
		
		FTP(new Integer [] {1}),
		winmedia(new Integer [] {2,3,4,5,6}),
		RealMedia(new Integer [] {7,8,9}),
		Quicktime(new Integer [] {10,11,12}),
		Quicklink(new Integer [] {13,14,15,16,17,18,19,20,21,26,27,28,29,30}),
		Streambox(new Integer [] {22,23,24,25});
		
		
		/**
		 * The constructor fills this list in array order.
		 */
		List <Integer> lstEvaluationPrecedenceIndex = new ArrayList <Integer> ();
		private TFT(Integer[] intValues){ 
			for(Integer objInt : intValues)
				lstEvaluationPrecedenceIndex.add(objInt);
		} 
		/**
		 * The getter returns the enum's own list, so a caller that changes it changes the constant
		 * for every user.
		 */
		List <Integer> getEvaluationPrecedenceIndex() {
			return lstEvaluationPrecedenceIndex ;
		}
	}
	
}
