/*
 * Declares the server calls as Retrofit methods, each returning an Observable that makes its
 * request when subscribed. Relative paths resolve against the client's base address.
 */
package com.belvivo.descubrelahistoria.retrofit;

import com.belvivo.descubrelahistoria.utils.LoginResponse;
import com.belvivo.descubrelahistoria.utils.UltimasRevistasResponse;
import com.belvivo.descubrelahistoria.utils.UltimoNumero;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The magazine server's calls.
 */
public interface ApiService {

    /**
     * Sends the three values as a form-encoded body.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<LoginResponse> realizarLogin(@Field("accion") String accion, @Field("usuario") String usuario,
                                            @Field("password") String password);

    /**
     * Callers check the answer's status for "OK" before reading its issue list.
     */
    @GET("revistas")
    Observable<UltimasRevistasResponse> obtenerRevistasTodas();

    /**
     * Callers check the answer's status for "OK" before reading the issue's fields.
     */
    @GET("ultimo")
    Observable<UltimoNumero> obtenerUltimoNumero();

    /** Streams a file, such as an issue's PDF, from its absolute address. */
    @Streaming
    @GET
    Observable<ResponseBody> descargar(@Url String url);
}
