// Stand-in for the Baidu route-search SDK (native code, no Linux build): a search answer and its error.
package com.baidu.mapapi.search.core;

public class SearchResult {
  public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

  public ERRORNO error = ERRORNO.NO_ERROR;
}
