/*
 * Holds one activity record together with a code and msg pair, and exposes each public field
 * through a plain getter and setter pair.
 */
package com.welrenor.duomiread.mvp.discovery_new.model;

/**
 * All fields are public and the accessors add no checks, so reading or writing a field directly
 * has the same effect as calling its method.
 */
public class ActiveModel {
    public int code;
    public String msg;
    public String Url;
    public int Type;
    public int SourceId;
    public int Id;
    public String Remark;
    public int Status;
    /**
     * CreateTime is kept as a String, and no date parsing happens in this class.
     */
    public String CreateTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getSourceId() {
        return SourceId;
    }

    public void setSourceId(int SourceId) {
        this.SourceId = SourceId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
