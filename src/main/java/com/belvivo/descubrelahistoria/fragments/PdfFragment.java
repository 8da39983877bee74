/*
 * Renders each page of the PDF at the given path into a bitmap and stacks the bitmaps as
 * ImageViews, all on the main thread while the view is created. Tapping any page tells the host
 * activity through PdfFragmentListener. If the file can't be opened or read, an "Error" toast
 * shows and the view keeps whatever pages were already added.
 */
package com.belvivo.descubrelahistoria.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvivo.descubrelahistoria.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of a downloaded magazine, one under another.
 */
public class PdfFragment extends Fragment {

    private PdfFragmentListener listener;

    public static PdfFragment newInstance(File file) {
        PdfFragment fragment = new PdfFragment();
        Bundle args = new Bundle();
        // The path travels in the arguments, so a recreated fragment can still find its file.
        args.putString("ruta", file.getPath());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PdfFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf, container, false);
        LinearLayout paginas = view.findViewById(R.id.llPaginas);
        File file = new File(getArguments().getString("ruta"));
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Each page is closed before the next one is opened, since a PdfRenderer allows
                // only one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The bitmap takes the page's own size: a page of 595 by 842 gives a 595 by
                    // 842 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    // PdfRenderer draws onto the bitmap as it is, so filling it white first gives
                    // pages without a background a white one.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView pagina = new ImageView(getContext());
                    pagina.setAdjustViewBounds(true);
                    pagina.setImageBitmap(bitmap);
                    pagina.setOnClickListener(v -> listener.onPdfClick());
                    paginas.addView(pagina);
                }
            }
        } catch (IOException e) {
            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    public interface PdfFragmentListener {
        void onPdfClick();
    }
}
