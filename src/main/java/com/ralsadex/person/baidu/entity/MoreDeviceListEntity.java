/*
 * Holds one device row for a list view as public fields: identity, locate type, run status, speed,
 * direction, power, three coordinate pairs and a checked flag. castToDevice copies the identity,
 * locate time and coordinates back into a new Device. For those fields only, it reverses
 * Device.saveToMoreDeviceListEntity.
 */
package com.ralsadex.person.baidu.entity;

import java.io.Serializable;

public class MoreDeviceListEntity implements Serializable {

    public int TerId;
    public String TerName;
    public String IMEI;
    public String Icon;
    public String LocateType;
    public String LocateTypeName;
    public int RunStatus;
    public String RunStatusName;
    public String LocateTime;
    public String Speed;
    public float Direction;
    //WGS84 系列
    public Double Longitude;
    public Double Latitude;
    //百度加密的坐标
    public Double BLongitude;
    public Double BLatitude;
    //高德加密的坐标
    public Double MLongitude;
    public Double MLatitude;
    public int PowerRate;
    public String Collection;

    public boolean isChecked;
    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setChecked(Boolean checked){
        isChecked = checked;
    }

    public boolean getChecked(){
        return isChecked;
    }

    @Override
    public String toString() {
        return "MoreDeviceListEntity{" +
                "TerId=" + TerId +
                ", TerName='" + TerName + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", Icon='" + Icon + '\'' +
                ", LocateType='" + LocateType + '\'' +
                ", LocateTypeName='" + LocateTypeName + '\'' +
                ", RunStatus=" + RunStatus +
                ", RunStatusName='" + RunStatusName + '\'' +
                ", LocateTime='" + LocateTime + '\'' +
                ", Speed='" + Speed + '\'' +
                ", Direction=" + Direction +
                ", Longitude=" + Longitude +
                ", Latitude=" + Latitude +
                ", BLongitude=" + BLongitude +
                ", BLatitude=" + BLatitude +
                ", MLongitude=" + MLongitude +
                ", MLatitude=" + MLatitude +
                ", PowerRate=" + PowerRate +
                ", Collection='" + Collection + '\'' +
                ", isChecked=" + isChecked +
                ", httpResult=" + httpResult +
                '}';
    }

    public HttpResult httpResult;

    /**
     * Every coordinate field must be non-null, because each Double is unboxed into Device's double
     * setters and a null throws NullPointerException. LocateType, RunStatus, Speed, Direction and
     * PowerRate are not copied, and TerTypeName is set to "", so a round trip through Device keeps
     * only identity, locate time and positions.
     */
    public Device castToDevice() {
        Device device = new Device();
        device.setTerId(TerId);
        device.setTerName(TerName);
        device.setImeiNo(IMEI);
        device.setTerTypeName("");
        device.setLocateTime(LocateTime);
        device.setLat(BLatitude);
        device.setLon(BLongitude);
        device.setgLat(MLatitude);
        device.setgLon(MLongitude);
        device.setLatGps(Latitude);
        device.setLonGps(Longitude);
        return device;
    }
}
