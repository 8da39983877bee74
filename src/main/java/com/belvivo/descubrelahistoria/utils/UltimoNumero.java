/*
 * Holds a reply about a single issue (status, name, numbering, cover and PDF), which Gson maps
 * from uppercase JSON keys, and makes it Parcelable. REVISTA uses mixed-case keys, so JSON shaped
 * for one class fills only PDF in the other. All five fields are Strings written and read by
 * position, so their order in writeToParcel and the Parcel constructor must match.
 */
package com.belvivo.descubrelahistoria.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UltimoNumero implements Parcelable {

    @SerializedName("ESTADO")
    @Expose
    private String eSTADO;
    @SerializedName("NOMBRE")
    @Expose
    private String nOMBRE;
    /**
     * Kept as a String, so the numbering is neither parsed nor checked here.
     */
    @SerializedName("NUMERACION")
    @Expose
    private String nUMERACION;
    @SerializedName("PORTADA")
    @Expose
    private String pORTADA;
    @SerializedName("PDF")
    @Expose
    private String pDF;
    /**
     * The Android framework uses this to rebuild instances. newArray returns an array of nulls of
     * the given size.
     */
    public final static Parcelable.Creator<UltimoNumero> CREATOR = new Creator<UltimoNumero>() {

        @SuppressWarnings({
                "unchecked"
        })
        public UltimoNumero createFromParcel(Parcel in) {
            return new UltimoNumero(in);
        }

        public UltimoNumero[] newArray(int size) {
            return (new UltimoNumero[size]);
        }

    }
            ;

    /**
     * Reads the five strings in the same order writeToParcel writes them. Swapping two lines would
     * silently move one field's value into another, because every cast still succeeds.
     */
    protected UltimoNumero(Parcel in) {
        this.eSTADO = ((String) in.readValue((String.class.getClassLoader())));
        this.nOMBRE = ((String) in.readValue((String.class.getClassLoader())));
        this.nUMERACION = ((String) in.readValue((String.class.getClassLoader())));
        this.pORTADA = ((String) in.readValue((String.class.getClassLoader())));
        this.pDF = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public UltimoNumero() {
    }



    public String getESTADO() {
        return eSTADO;
    }

    public void setESTADO(String eSTADO) {
        this.eSTADO = eSTADO;
    }


    public String getNOMBRE() {
        return nOMBRE;
    }

    public void setNOMBRE(String nOMBRE) {
        this.nOMBRE = nOMBRE;
    }

    public String getNUMERACION() {
        return nUMERACION;
    }

    public void setNUMERACION(String nUMERACION) {
        this.nUMERACION = nUMERACION;
    }

    public String getPORTADA() {
        return pORTADA;
    }

    public void setPORTADA(String pORTADA) {
        this.pORTADA = pORTADA;
    }

    public String getPDF() {
        return pDF;
    }

    public void setPDF(String pDF) {
        this.pDF = pDF;
    }



    /**
     * writeValue tags each value with its type, including null, and the readValue calls in the
     * constructor rely on this.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eSTADO);
        dest.writeValue(nOMBRE);
        dest.writeValue(nUMERACION);
        dest.writeValue(pORTADA);
        dest.writeValue(pDF);
    }

    /**
     * Zero, because no file descriptors are written.
     */
    public int describeContents() {
        return  0;
    }

}
