/*
 * One alert type as shared with a department: reason text, a reason code and a home department
 * flag, all fixed, plus an enable state that can change.
 */
package com.melletor.datavis1.model;

public class SharedDeptsAlerts {

    private final String reasonText;
    private final String dataViseReasonCode;
    /**
     * Only mutable field; the constructor leaves it null until setEnableState is called, so
     * getEnableState can return null.
     */
    private String enableState;
    private final String homeDeptFlag;

    public SharedDeptsAlerts(String reasonText, String dataViseReasonCode, String homeDeptFlag) {
        this.reasonText = reasonText;
        this.dataViseReasonCode = dataViseReasonCode;
        this.homeDeptFlag = homeDeptFlag;
    }

    public String getReasonText() {
        return reasonText;
    }

    public String getDataViseReasonCode() {
        return dataViseReasonCode;
    }

    public String getEnableState() {
        return enableState;
    }

    public String getHomeDeptFlag() {
        return homeDeptFlag;
    }

    public void setEnableState(String enableState) {
        this.enableState = enableState;
    }
}
