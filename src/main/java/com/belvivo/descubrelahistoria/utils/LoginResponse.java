/*
 * Holds the fields of a login reply, which Gson fills from the JSON keys named in each
 * @SerializedName, and lets the result pass between Android components as a Parcelable. A Parcel
 * stores values by position, not by name. So writeToParcel and the Parcel constructor must handle
 * the six fields in the same order. The no-argument constructor leaves every field null until Gson
 * or the setters fill it.
 */
package com.belvivo.descubrelahistoria.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse implements Parcelable {

    @SerializedName("ESTADO")
    @Expose
    private String eSTADO;
    @SerializedName("SUBSCRIPTOR")
    @Expose
    private String sUBSCRIPTOR;
    @SerializedName("ID_USUARIO")
    @Expose
    private Integer iDUSUARIO;
    @SerializedName("NOMBRE_USUARIO")
    @Expose
    private String nOMBREUSUARIO;
    @SerializedName("EMAIL_USUARIO")
    @Expose
    private String eMAILUSUARIO;
    @SerializedName("LOGIN")
    @Expose
    private String lOGIN;
    /**
     * The Android framework uses this to rebuild instances. createFromParcel delegates to the
     * protected Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public final static Parcelable.Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {

        @SuppressWarnings({
                "unchecked"
        })
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        public LoginResponse[] newArray(int size) {
            return (new LoginResponse[size]);
        }

    }
            ;

    /**
     * Reads the fields back in exactly the order writeToParcel writes them. Swapping two String
     * lines would put one field's value into another without any error, since every cast still
     * succeeds.
     */
    protected LoginResponse(Parcel in) {
        this.eSTADO = ((String) in.readValue((String.class.getClassLoader())));
        this.sUBSCRIPTOR = ((String) in.readValue((String.class.getClassLoader())));
        this.iDUSUARIO = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.nOMBREUSUARIO = ((String) in.readValue((String.class.getClassLoader())));
        this.eMAILUSUARIO = ((String) in.readValue((String.class.getClassLoader())));
        this.lOGIN = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public LoginResponse() {

    }



    public String getESTADO() {
        return eSTADO;
    }

    public void setESTADO(String eSTADO) {
        this.eSTADO = eSTADO;
    }


    public String getSUBSCRIPTOR() {
        return sUBSCRIPTOR;
    }

    public void setSUBSCRIPTOR(String sUBSCRIPTOR) {
        this.sUBSCRIPTOR = sUBSCRIPTOR;
    }

    public Integer getIDUSUARIO() {
        return iDUSUARIO;
    }

    public void setIDUSUARIO(Integer iDUSUARIO) {
        this.iDUSUARIO = iDUSUARIO;
    }

    public String getNOMBREUSUARIO() {
        return nOMBREUSUARIO;
    }

    public void setNOMBREUSUARIO(String nOMBREUSUARIO) {
        this.nOMBREUSUARIO = nOMBREUSUARIO;
    }

    public String getEMAILUSUARIO() {
        return eMAILUSUARIO;
    }

    public void setEMAILUSUARIO(String eMAILUSUARIO) {
        this.eMAILUSUARIO = eMAILUSUARIO;
    }

    public String getLOGIN() {
        return lOGIN;
    }

    public void setLOGIN(String lOGIN) {
        this.lOGIN = lOGIN;
    }



    /**
     * writeValue stores a type tag with each value, including null, and the readValue calls and
     * casts in the constructor depend on it. A new field must go at the same position in both
     * methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eSTADO);
        dest.writeValue(sUBSCRIPTOR);
        dest.writeValue(iDUSUARIO);
        dest.writeValue(nOMBREUSUARIO);
        dest.writeValue(eMAILUSUARIO);
        dest.writeValue(lOGIN);
    }

    /**
     * Zero, because no file descriptors are written.
     */
    public int describeContents() {
        return  0;
    }



}
