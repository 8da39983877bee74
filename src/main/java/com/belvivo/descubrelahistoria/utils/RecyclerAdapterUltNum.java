/*
 * Shows REVISTA items as cover cells, each captioned with the same fixed label and color, and
 * passes the tapped item to RevistaListener. It inflates its own layout but looks up the same view
 * ids as MyReciclerAdapter. It reads the caller's list directly for both the item count and
 * binding.
 */
package com.belvivo.descubrelahistoria.utils;

import android.content.Context;
import android.graphics.Color;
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

public class RecyclerAdapterUltNum extends RecyclerView.Adapter<RecyclerAdapterUltNum.ViewHolder>{

    private ArrayList<REVISTA> revistas;
    private LayoutInflater mInflater;
    private RevistaListener listener;

    public RecyclerAdapterUltNum(Context context, ArrayList<REVISTA> data, RevistaListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.revistas = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item_ultnum, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerAdapterUltNum.ViewHolder holder, final int position) {
        // Stored on the holder so the click handler reports the item bound last, because recycled
        // holders serve other positions.
        holder.revista = revistas.get(position);
        // Picasso loads the cover URL asynchronously, and fit() waits for the ImageView's measured
        // size before scaling.
        Picasso.get().load(holder.revista.getPortada()).fit().into(holder.fotoPreview);
        // Unlike MyReciclerAdapter, the caption does not depend on the item, so every cell shows
        // the same text.
        holder.myTextView.setText("Descargar");
        // Color.parseColor converts the "#RRGGBB" string to an int on every bind and would throw
        // IllegalArgumentException if the string were malformed.
        holder.myTextView.setTextColor(Color.parseColor("#3bb6a6"));


        //User events handled:
        holder.mView.setOnClickListener((view)->{
            // A null listener makes taps do nothing.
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

    public interface RevistaListener {
        void onClick(REVISTA revista);
    }


}
