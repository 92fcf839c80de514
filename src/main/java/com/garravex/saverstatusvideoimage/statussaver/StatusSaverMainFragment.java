/*
 * Builds the status tab. It starts an interstitial load, reads the status folder under external
 * storage into SavedItem objects (uri, absolute path, name), and shows them in a two-column grid
 * through a StatusFragment adapter that shares the same AdManager. The folder is read once per
 * onCreateView, so files added later appear only when the view is made again.
 */
package com.garravex.saverstatusvideoimage.statussaver;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garravex.saverstatusvideoimage.R;

import app.adapter.StatusFragment;
import app.ads.AdManager;
import app.model.SavedItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The Status tab: lists the files in WhatsApp's status folder, each with a save button.
 */
public class StatusSaverMainFragment extends Fragment {
    public RecyclerView recyclerView;
    public AdManager adManager;
    public StatusFragment adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        adManager = new AdManager(requireActivity());
        adManager.loadInterstitial(requireActivity());

        ArrayList<SavedItem> items = new ArrayList<>();
        // listFiles() returns null when the folder is missing or cannot be read; the grid is then
        // empty rather than failing.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        if (files != null) {
            for (File file : files) {
                // .nomedia is a marker file for the media scanner, not a status, so it is skipped.
                if (!file.getName().equals(".nomedia")) {
                    SavedItem item = new SavedItem();
                    item.uri = Uri.fromFile(file);
                    item.path = file.getAbsolutePath();
                    item.name = file.getName();
                    items.add(item);
                }
            }
        }
        adapter = new StatusFragment(requireActivity(), items, adManager);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
