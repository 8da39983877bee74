/*
 * Asks the server for the latest issue when its view is created and fills the cover, title and
 * download button from the answer in setUltimoNumero. The request runs on an I/O thread, its
 * answer arrives on the main thread, and it is disposed with the view. Pressing the button starts
 * saving the PDF through DescargasFragment.descargar and then tells the host activity. A failed
 * request, or a status other than "OK", gives an "Error" toast.
 */
package com.belvivo.descubrelahistoria.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvivo.descubrelahistoria.R;
import com.belvivo.descubrelahistoria.retrofit.ApiClient;
import com.belvivo.descubrelahistoria.utils.UltimoNumero;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The latest issue: its cover, name and number, and a "Descargar" action that saves its PDF.
 */
public class UltimoNumeroFragment extends Fragment {

    private UltimoFragmentListener listener;
    private ImageView ivPortada;
    private TextView tvNombre;
    private Button btnDescargar;
    private Disposable peticion;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (UltimoFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ultimo_numero, container, false);
        ivPortada = view.findViewById(R.id.ivPortada);
        tvNombre = view.findViewById(R.id.tvNombre);
        // These views must be found before the request starts, because setUltimoNumero writes to
        // them.
        btnDescargar = view.findViewById(R.id.btnDescargar);

        peticion = ApiClient.getInstance(getContext()).getService().obtenerUltimoNumero()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::setUltimoNumero, error -> Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a late answer from writing into views that are gone.
        peticion.dispose();
    }

    public void setUltimoNumero(UltimoNumero ultimo) {
        if (ultimo.getESTADO().equals("OK")) {
            Picasso.get().load(ultimo.getPORTADA()).fit().into(ivPortada);
            // A name of "Al-Ándalus" with number 12 reads "Al-Ándalus (nº 12)".
            tvNombre.setText(ultimo.getNOMBRE() + " (nº " + ultimo.getNUMERACION() + ")");
            // The button only becomes visible here, after an "OK" answer.
            btnDescargar.setVisibility(View.VISIBLE);
            btnDescargar.setOnClickListener(v -> {
                DescargasFragment.descargar(getContext(), ultimo.getPDF());
                listener.onUltimoNumeroClick();
            });
        } else {
            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    public interface UltimoFragmentListener {
        void onUltimoNumeroClick();
    }
}
