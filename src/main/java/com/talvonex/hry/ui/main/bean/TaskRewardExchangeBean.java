package com.talvonex.hry.ui.main.bean;

/**
 * A task quota record. status and type are codes as text.
 */
public class TaskRewardExchangeBean {
    private String type;
    private String status;
    private String number;
    private String createData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreateData() {
        return createData;
    }

    public void setCreateData(String createData) {
        this.createData = createData;
    }
}
