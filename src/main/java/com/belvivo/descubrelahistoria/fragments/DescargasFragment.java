/*
 * Lists the PDFs in the app's downloads folder, sorted by path, and opens the tapped one in
 * PdfFragment on top of the back stack. The fragment also owns that folder and the static download
 * routine that the issue screens call. descargar runs the request and the file write on an I/O
 * thread and reports the result with a toast on the main thread. The host activity must implement
 * DescargasFragmentListener, which is told before each open.
 */
package com.belvivo.descubrelahistoria.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvivo.descubrelahistoria.R;
import com.belvivo.descubrelahistoria.retrofit.ApiClient;
import com.belvivo.descubrelahistoria.utils.RecyclerAdapterDescargas;

import java.io.File;
import java.util.Arrays;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okio.BufferedSink;
import okio.Okio;

/**
 * The downloaded magazines; tapping one opens it in PdfFragment.
 */
public class DescargasFragment extends Fragment {

    private DescargasFragmentListener listener;

    /** The app's downloads folder, where every issue is saved. */
    public static File carpeta(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /** Saves the PDF at that address into the downloads folder, under the last part of its address. */
    public static void descargar(Context context, String pdf) {
        // The folder, the client and both toasts use the application context, so none of them
        // holds on to the calling screen while the download runs.
        Context app = context.getApplicationContext();
        // An address ending in ".../numero12.pdf" is saved as numero12.pdf, and a file already
        // there under that name is written over.
        File destino = new File(carpeta(app), Uri.parse(pdf).getLastPathSegment());
        ApiClient.getInstance(app).getService().descargar(pdf)
                .map(body -> {
                    // The sink is closed before the file is returned, so the toast only appears
                    // once the whole body is on disk. Any failure in the request or the write ends
                    // in the "Error" toast.
                    try (BufferedSink sink = Okio.buffer(Okio.sink(destino))) {
                        sink.writeAll(body.source());
                    }
                    return destino;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(file -> Toast.makeText(app, "Revista guardada: " + file.getName(), Toast.LENGTH_SHORT).show(),
                        error -> Toast.makeText(app, "Error", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or this cast throws.
        listener = (DescargasFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView mRecycler = (RecyclerView) inflater.inflate(R.layout.fragment_lista, container, false);
        File[] files = carpeta(getContext()).listFiles();
        // Files compare by path, so numero10.pdf lists before numero11.pdf.
        Arrays.sort(files);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(new RecyclerAdapterDescargas(getContext(), Arrays.asList(files), file -> {
            listener.onDescargasClick();
            // Adding to the back stack lets Back return from the reader to this list.
            getFragmentManager().beginTransaction()
                    .replace(R.id.flHueco, PdfFragment.newInstance(file))
                    .addToBackStack(null)
                    .commit();
        }));
        return mRecycler;
    }

    public interface DescargasFragmentListener {
        void onDescargasClick();
    }
}
