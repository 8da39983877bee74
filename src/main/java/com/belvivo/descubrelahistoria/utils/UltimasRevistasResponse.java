/*
 * Wraps a status string and a list of REVISTA issues, which Gson reads from the ESTADO and
 * REVISTAS keys, with chainable with-setters for building one in code. As a Parcelable it writes
 * the status as a tagged value and the list as a typed list. Each REVISTA is therefore flattened
 * through its own writeToParcel and rebuilt with REVISTA.CREATOR.
 */
package com.belvivo.descubrelahistoria.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UltimasRevistasResponse implements Parcelable{

    @SerializedName("ESTADO")
    @Expose
    private String eSTADO;
    @SerializedName("REVISTAS")
    @Expose
    private List<REVISTA> rEVISTAS = null;
    public final static Parcelable.Creator<UltimasRevistasResponse> CREATOR = new Creator<UltimasRevistasResponse>() {

        @SuppressWarnings({
                "unchecked"
        })
        public UltimasRevistasResponse createFromParcel(Parcel in) {
            return new UltimasRevistasResponse(in);
        }

        public UltimasRevistasResponse[] newArray(int size) {
            return (new UltimasRevistasResponse[size]);
        }

    }
            ;

    /**
     * No args constructor for use in serialization
     */
    public UltimasRevistasResponse() {
    }

    public UltimasRevistasResponse(String eSTADO, List<REVISTA> rEVISTAS) {
        super();
        this.eSTADO = eSTADO;
        this.rEVISTAS = rEVISTAS;
    }

    protected UltimasRevistasResponse(Parcel in) {
        this.eSTADO = ((String) in.readValue((String.class.getClassLoader())));
        // createTypedArrayList returns a new ArrayList, or null when a null list was written, so
        // the null case survives a round trip.
        this.rEVISTAS = in.createTypedArrayList(REVISTA.CREATOR);
    }

    public String getESTADO() {
        return eSTADO;
    }

    public void setESTADO(String eSTADO) {
        this.eSTADO = eSTADO;
    }

    /**
     * Returns this so calls can be chained, for example new
     * UltimasRevistasResponse().withESTADO(s).withREVISTAS(list).
     */
    public UltimasRevistasResponse withESTADO(String eSTADO) {
        this.eSTADO = eSTADO;
        return this;
    }

    public List<REVISTA> getREVISTAS() {
        return rEVISTAS;
    }

    /**
     * Stores the given list by reference, so later changes to it show through getREVISTAS.
     */
    public void setREVISTAS(List<REVISTA> rEVISTAS) {
        this.rEVISTAS = rEVISTAS;
    }

    public UltimasRevistasResponse withREVISTAS(List<REVISTA> rEVISTAS) {
        this.rEVISTAS = rEVISTAS;
        return this;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eSTADO);
        // Must match createTypedArrayList in the Parcel constructor
        dest.writeTypedList(rEVISTAS);
    }

    public int describeContents() {
        return 0;
    }
}
