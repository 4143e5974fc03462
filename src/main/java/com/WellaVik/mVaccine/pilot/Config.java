/*
 * Loads settings from a properties file at a fixed path into one shared instance. getInstance
 * creates and loads that instance on its first call, and later calls return the same values
 * without rereading the file.
 */
package com.WellaVik.mVaccine.pilot;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.PropertyResourceBundle;

public class Config {
	static Config config;
	
	int		nlog				= 0;
	public  String 	str_file_path_db_config;
	
	String 	str_count_thread;
	String	str_report_cycle;
	String	str_dir_path_client_info;

	String baseDir = ""; 

	public Config()
	{
		
	}
	public static Config getInstance()
	{
		if(config == null ) {
			config = new Config();
			config.loadConfig();
		}
		return config;
	}

	public void loadConfig() {

		PropertyResourceBundle  	iniSett 			= null;

		FileInputStream				fis					= null;
		try {
			String	path = "c:\\tncenter.cnf";
			// If the file is missing, the exception is ignored and fis stays null. Every setting
			// then keeps its default: null, or an empty baseDir.
			fis = new FileInputStream(path);
	    	
		} catch (FileNotFoundException e1) {
		} 
		if(fis != null)
		{
			try {			
				iniSett	= 	new PropertyResourceBundle(fis);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}

			if (iniSett != null) {
				str_file_path_db_config = iniSett.getString("FILE_PATH_DB_CONFIG");
				baseDir = iniSett.getString("BASE_DIR");
			}				
		}
	}	
}
