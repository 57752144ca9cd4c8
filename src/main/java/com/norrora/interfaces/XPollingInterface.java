/*
 * Defaults for periodic version polling: the saved file name, the main and sub server base
 * addresses, and the period, time, range and report-period values.
 */
package com.norrora.interfaces;

public interface XPollingInterface {
    String XPOLLING_FILE_NAME = "version.xml";      //저장할 파일 명

    String XPOLLING_SUB_SERVERURL = "http://polling-sub.example/";
    String XPOLLING_MAIN_SERVERURL = "http://polling-main.example/";

    String XPOLLING_PERIODUNIT_DEFAULT = "day";
    int XPOLLING_PERIOD_DEFAULT = 1;
    int XPOLLING_TIME_DEFAULT = 15;
    int XPOLLING_RANGE_DEFAULT = 9;
    int XPOLLING_REPORT_PERIOD_DEFAULT = 30;
}
