/*
 * Activity that browses the file system and hands one path back to its caller. onCreate reads the
 * extras, wires the list and the select button, and calls show. show fills the parallel entries
 * and names lists for one folder. A tap either calls show again or calls pick, which sets the
 * result and finishes.
 */
package com.brivovan.filechooser.chooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovan.wispvod.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and files of a folder (the "path" extra, else external storage); a tap on a
 * folder goes into it, ".." goes up. A tapped file, or with the "FOLDER" extra the folder shown
 * (select button), is returned as RESULT_OK with its file:// Uri.
 */
public class FileChooserActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private boolean folderMode;
    private File current;
    /**
     * Parallel to names: index i of both lists is the same row, so a clicked position maps
     * straight to its File.
     */
    private final List<File> entries = new ArrayList<File>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView pathText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_chooser);
        folderMode = getIntent().getBooleanExtra("FOLDER", false);
        pathText = (TextView) findViewById(R.id.chooser_path);
        Button select = (Button) findViewById(R.id.chooser_select);
        select.setVisibility(folderMode ? View.VISIBLE : View.GONE);
        select.setOnClickListener(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        ListView list = (ListView) findViewById(R.id.chooser_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        String path = getIntent().getStringExtra("path");
        File start = path != null ? new File(path) : null;
        // A missing extra, or a path that is not an existing directory, falls back to external
        // storage.
        if (start == null || !start.isDirectory()) {
            start = Environment.getExternalStorageDirectory();
        }
        show(start);
    }

    private void show(File dir) {
        current = dir;
        entries.clear();
        names.clear();
        // At a root the parent is null, so no ".." row appears.
        File parent = dir.getParentFile();
        if (parent != null) {
            entries.add(parent);
            names.add("..");
        }
        // listFiles gives null for an unreadable folder, and the list then holds only "..".
        File[] files = dir.listFiles();
        if (files != null) {
            // Sorted in File order (path text). The two passes then put all folders before any
            // file.
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    entries.add(f);
                    names.add(f.getName() + "/");
                }
            }
            for (File f : files) {
                // In folder mode files are skipped, so only folders appear and the result comes
                // from the select button.
                if (!folderMode && f.isFile()) {
                    entries.add(f);
                    names.add(f.getName());
                }
            }
        }
        pathText.setText(dir.getAbsolutePath());
        // names is the adapter's own backing list, so this refresh shows the new rows.
        adapter.notifyDataSetChanged();
    }

    private void pick(File file) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = entries.get(position);
        if (file.isDirectory()) {
            show(file);
        } else {
            pick(file);
        }
    }

    @Override
    public void onClick(View v) {
        // Reachable only in folder mode, where the button is visible; it returns the folder being
        // shown.
        pick(current);
    }
}
