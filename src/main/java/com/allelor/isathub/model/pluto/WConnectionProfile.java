package com.allelor.isathub.model.pluto;

/** 
 * Model to represent a connection profile
 */ 
public class WConnectionProfile {
}
