/*
 * Lists downloaded files by their name without its extension, and passes the tapped File to
 * RevistaListener. The list given to the constructor is kept by reference, so its contents at bind
 * time decide what is shown.
 */
package com.belvivo.descubrelahistoria.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvivo.descubrelahistoria.R;

import java.io.File;
import java.util.List;

public class RecyclerAdapterDescargas extends RecyclerView.Adapter<RecyclerAdapterDescargas.ViewHolder>{

    private List<File> revistas;
    private LayoutInflater mInflater;
    private RevistaListener listener;

    public RecyclerAdapterDescargas(Context context, List<File> data, RevistaListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.revistas = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item_descargas, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerAdapterDescargas.ViewHolder holder, final int position) {
        // The File is kept on the holder so the click handler reports the file bound most
        // recently, not the one bound when the holder was created.
        holder.revista = revistas.get(position);
        String nombre = holder.revista.getName();
        // Only a dot after the first character counts as an extension. For example, "issue12.pdf"
        // gives pos 7 and shows "issue12", while ".nomedia" (pos 0) or a name with no dot (pos -1)
        // is shown whole.
        int pos = nombre.lastIndexOf(".");
        if (pos > 0) {
            nombre = nombre.substring(0, pos);
        }
        holder.myTextView.setText(nombre);
        //User events handled:
        holder.mView.setOnClickListener((view)->{
            // Taps are ignored when no listener was given.
            if(listener!=null){
                listener.onClick(holder.revista);
            }
        });

    }


    @Override
    public int getItemCount() {
        return revistas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public File revista;
        TextView myTextView;
        public final View mView;

        ViewHolder(View view) {
            super(view);
            mView = view;
            myTextView = view.findViewById(R.id.nombre_file);
        }
    }

    /**
     * Receives the File from the list, not just the name shown on screen.
     */
    public interface RevistaListener {
        void onClick(File revista);
    }


}
