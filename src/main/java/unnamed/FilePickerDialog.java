package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick a file, starting in the external storage folder: a tap on a folder opens it
 * (".." goes up), a tap on a file picks it and closes the dialog. The selected path stays empty
 * when the dialog closes without a pick.
 */
class FilePickerDialog extends AlertDialog {
    private static final String PARENT = "..";

    private final ArrayAdapter<String> adapter;
    private File folder;
    private String selectedPath = "";

    public FilePickerDialog(Context context) {
        super(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = adapter.getItem(position);
                File picked = PARENT.equals(name) ? folder.getParentFile() : new File(folder, name);
                if (picked.isDirectory()) {
                    showFolder(picked);
                } else {
                    selectedPath = picked.getAbsolutePath();
                    dismiss();
                }
            }
        });
        setView(list);
        showFolder(Environment.getExternalStorageDirectory());
    }

    void showFolder(File newFolder) {
        folder = newFolder;
        setTitle(folder.getAbsolutePath());
        List<String> names = new ArrayList<String>();
        if (folder.getParentFile() != null) {
            names.add(PARENT);
        }
        String[] entries = folder.list();
        if (entries != null) {
            Arrays.sort(entries);
            names.addAll(Arrays.asList(entries));
        }
        adapter.clear();
        adapter.addAll(names);
    }

    public String getSelectedPath() {
        return selectedPath;
    }
}
