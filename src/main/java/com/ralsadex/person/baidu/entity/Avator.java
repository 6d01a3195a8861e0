/*
 * Holds a server reply made of a success flag, a message and a list of picture records. Each
 * record carries an id, a Terid, a picture URL, a thumbnail value and a creation date string. Msg
 * and ThumUrl are typed Object, so callers must check their runtime type before using them. All
 * other members are plain getters and setters with no checks.
 */
package com.ralsadex.person.baidu.entity;

import java.util.List;

public class Avator {

    private boolean IsSuccess;
    private Object Msg;
    private List<ExtraDataBean> ExtraData;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object Msg) {
        this.Msg = Msg;
    }

    public List<ExtraDataBean> getExtraData() {
        return ExtraData;
    }

    public void setExtraData(List<ExtraDataBean> ExtraData) {
        this.ExtraData = ExtraData;
    }

    /**
     * Static nested record, so it can be created without an outer Avator; CreateDate stays a raw
     * string and is never parsed here.
     */
    public static class ExtraDataBean {

        private int id;
        private int Terid;
        private String PicUrl;
        private Object ThumUrl;
        private String CreateDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTerid() {
            return Terid;
        }

        public void setTerid(int Terid) {
            this.Terid = Terid;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public Object getThumUrl() {
            return ThumUrl;
        }

        public void setThumUrl(Object ThumUrl) {
            this.ThumUrl = ThumUrl;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }
}
