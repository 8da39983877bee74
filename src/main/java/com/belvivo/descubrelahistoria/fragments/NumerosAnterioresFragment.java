/*
 * Fetches the full issue list when its view is created and shows it in a three-column grid.
 * Tapping an issue starts saving its PDF through DescargasFragment.descargar and then tells the
 * host activity. The request runs on an I/O thread, its answer reaches setRevistas on the main
 * thread, and it is disposed with the view. A failed request, or a status other than "OK", shows
 * an "Error" toast.
 */
package com.belvivo.descubrelahistoria.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvivo.descubrelahistoria.R;
import com.belvivo.descubrelahistoria.retrofit.ApiClient;
import com.belvivo.descubrelahistoria.utils.RecyclerAdapterUltNum;
import com.belvivo.descubrelahistoria.utils.UltimasRevistasResponse;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Every issue in a grid; tapping one saves its PDF.
 */
public class NumerosAnterioresFragment extends Fragment {

    private NumeroAnterioresListener listener;
    private RecyclerView mRecycler;
    private Disposable peticion;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NumeroAnterioresListener, or this cast throws.
        listener = (NumeroAnterioresListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        mRecycler = view.findViewById(R.id.rvLista);
        mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));

        peticion = ApiClient.getInstance(getContext()).getService().obtenerRevistasTodas()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::setRevistas, error -> Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here keeps a late answer from reaching setRevistas after mRecycler's view is
        // gone.
        peticion.dispose();
    }

    public void setRevistas(UltimasRevistasResponse revistas) {
        if (revistas.getESTADO().equals("OK")) {
            // The adapter gets its own copy of the issue list.
            mRecycler.setAdapter(new RecyclerAdapterUltNum(getContext(), new ArrayList<>(revistas.getREVISTAS()),
                    revista -> {
                        // This only starts the download, which finishes on its own and reports
                        // with its own toast.
                        DescargasFragment.descargar(getContext(), revista.getPDF());
                        listener.onUltimoNumeroClick();
                    }));
        } else {
            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    public interface NumeroAnterioresListener {
        void onUltimoNumeroClick();
    }
}
