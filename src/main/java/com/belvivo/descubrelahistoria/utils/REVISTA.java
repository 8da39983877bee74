/*
 * Describes one magazine issue (number, name, cover and PDF), which Gson fills from mixed-case
 * JSON keys. It can be passed between components as either Serializable or Parcelable. The
 * Parcelable path writes and reads the four strings by position, so writeToParcel and the Parcel
 * constructor must keep the same order.
 */
package com.belvivo.descubrelahistoria.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class REVISTA implements Serializable, Parcelable {

    @SerializedName("Numero")
    @Expose
    private String numero;
    @SerializedName("Nombre")
    @Expose
    private String nombre;
    @SerializedName("Portada")
    @Expose
    private String portada;
    @SerializedName("PDF")
    @Expose
    private String pDF;

    /**
     * Besides the framework, UltimasRevistasResponse uses this through createTypedArrayList to
     * rebuild whole lists of issues.
     */
    public final static Parcelable.Creator<REVISTA> CREATOR = new Creator<REVISTA>() {


        @SuppressWarnings({
                "unchecked"
        })
        public REVISTA createFromParcel(Parcel in) {
            return new REVISTA(in);
        }

        public REVISTA[] newArray(int size) {
            return (new REVISTA[size]);
        }

    }
            ;

    /**
     * Reads numero, nombre, portada and pDF in the order writeToParcel writes them. A null written
     * by writeValue comes back as null.
     */
    protected REVISTA(Parcel in) {
        this.numero = ((String) in.readValue((String.class.getClassLoader())));
        this.nombre = ((String) in.readValue((String.class.getClassLoader())));
        this.portada = ((String) in.readValue((String.class.getClassLoader())));
        this.pDF = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     */
    public REVISTA() {
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPortada() {
        return portada;
    }

    public void setPortada(String portada) {
        this.portada = portada;
    }

    public String getPDF() {
        return pDF;
    }

    public void setPDF(String pDF) {
        this.pDF = pDF;
    }

    /**
     * Any field added to the class must also be added here and in the Parcel constructor at the
     * same position, or Parcelable copies will lose it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(numero);
        dest.writeValue(nombre);
        dest.writeValue(portada);
        dest.writeValue(pDF);
    }

    public int describeContents() {
        return 0;
    }

}
