/*
 * Shows a list of REVISTA items as cells with a cover image and the issue number, and passes each
 * tap to RevistaListener. The adapter keeps the caller's list itself rather than a copy, so
 * getItemCount and binding read it live. Any change to that list must be followed by the usual
 * RecyclerView notify calls.
 */
package com.belvivo.descubrelahistoria.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivo.descubrelahistoria.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyReciclerAdapter extends RecyclerView.Adapter<MyReciclerAdapter.ViewHolder>{

    private ArrayList<REVISTA> revistas;
    private LayoutInflater mInflater;
    private RevistaListener listener;

    public MyReciclerAdapter(Context context, ArrayList<REVISTA> data, RevistaListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.revistas = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyReciclerAdapter.ViewHolder holder, final int position) {
        // The item is stored on the holder because holders are reused for other positions. The
        // click handler below then reports the item bound most recently.
        holder.revista = revistas.get(position);
        // Picasso loads the cover asynchronously, and fit() scales it to the ImageView's measured
        // size, waiting for layout if needed.
        Picasso.get().load(holder.revista.getPortada()).fit().into(holder.fotoPreview);
        holder.myTextView.setText(revistas.get(position).getNumero());



        //User events handled:
        holder.mView.setOnClickListener((view)->{
            // Taps do nothing when the adapter was built with a null listener.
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
        ImageView fotoPreview;
        public REVISTA revista;
        TextView myTextView;
        public final View mView;

        ViewHolder(View view) {
            super(view);
            mView = view;
            fotoPreview = view.findViewById(R.id.android_gridview_image);
            myTextView = view.findViewById(R.id.info_text);
        }
    }

    /**
     * Receives the REVISTA object itself, so the caller can read its PDF or other fields.
     */
    public interface RevistaListener {
        void onClick(REVISTA revista);
    }


}
