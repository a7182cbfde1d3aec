package com.allelor.isathub.utils.model;

import com.allelor.isathub.utils.bo.UtilBO;

/**
 * Shared holder of the SIM read (CRSM) command's input and of the data of its last reply.
 */
public class UtilDataModel {
	private static UtilDataModel m_objUtilDataModel = new UtilDataModel();
	private UtilBO m_objUtilInfo;
	private String m_strCRSMResponse;

	private UtilDataModel() {
	}

	public static UtilDataModel getUTIlDataModelInstance() {
		return m_objUtilDataModel;
	}

	public UtilBO getUtilInfo() {
		return m_objUtilInfo;
	}

	public void setUtilInfo(UtilBO objUtilInfo) {
		m_objUtilInfo = objUtilInfo;
	}

	public String getCRSMResponse() {
		return m_strCRSMResponse;
	}

	public void setCRSMResponse(String strCRSMResponse) {
		m_strCRSMResponse = strCRSMResponse;
	}
}
