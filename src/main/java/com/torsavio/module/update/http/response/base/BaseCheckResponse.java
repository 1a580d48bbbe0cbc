/*
 * Subclasses map their own server fields onto these getters. UpdateDialog reads only the title,
 * version, description and force flag, and isForceUpdate drives both cancelling and the close
 * button there.
 */
package com.torsavio.module.update.http.response.base;

/**
 * What an update check answers, whatever the server's shape: the new version, its download
 * address and page, its text, and whether the update is forced.
 */
public abstract class BaseCheckResponse {

  public abstract String getDateTime();

  public abstract String getDesc();

  public abstract String getDownloadUrl();

  public abstract String getMD5();

  public abstract String getNewVersion();

  public abstract String getTitle();

  public abstract String getWebPage();

  public abstract boolean isForceUpdate();
}
