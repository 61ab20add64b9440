package com.duapps.antivirus.security.antivirus.fragment;

/**
 * Actions a clean button can be in; only CANCEL carries a note on its meaning.
 */
enum CleanAction
{
	
	/**
	 * nothing to clean,cancel clean option
	 */
	CANCEL,
	CLEAN,

	FINISH, 
	CLEANING
}
