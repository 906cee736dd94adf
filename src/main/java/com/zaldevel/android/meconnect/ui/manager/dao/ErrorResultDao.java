package com.zaldevel.android.meconnect.ui.manager.dao;

/**
 * Base of the API result models.
 */
public class ErrorResultDao {


}
