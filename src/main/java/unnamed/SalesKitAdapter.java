package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;

import java.util.List;

/**
 * Grid adapter for the user's sales kits (from the local database) or the global ones. A null
 * entry at the end of the list is the tile that creates a kit. Tiles speak to
 * SalesKitFragment.messageHandler: 101 create, 102 open the kit at arg1, 104 delete the kit whose
 * id is arg1 and title obj (when editable).
 */
public class SalesKitAdapter extends ArrayAdapter<SalesKit> {

	private Context context;
	private final int resource;
	private boolean editable;
	private boolean globalSalesKitOn;

	public SalesKitAdapter(Context context, int resource, List<SalesKit> kits, boolean editable,
			boolean globalSalesKitOn) {
		super(context, resource, kits);
		this.context = context;
		this.resource = resource;
		this.editable = editable;
		this.globalSalesKitOn = globalSalesKitOn;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setGlobalSalesKitOn(boolean globalSalesKitOn) {
		this.globalSalesKitOn = globalSalesKitOn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(resource, parent, false);
		final SalesKit kit = getItem(position);
		TextView title = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.title);
		if (title != null) {
			title.setText(kit == null ? context.getString(R.string.ga_sc_act_createKit)
					: kit.getTitle() + " (" + kit.getiContentCount() + ")");
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SalesKitFragment.messageHandler == null) {
					return;
				}
				Message msg = new Message();
				if (kit == null) {
					msg.what = 101;
				} else if (editable && !globalSalesKitOn) {
					msg.what = 104;
					msg.arg1 = (int) kit.get_id();
					msg.obj = kit.getTitle();
				} else {
					msg.what = 102;
					msg.arg1 = position;
				}
				SalesKitFragment.messageHandler.sendMessage(msg);
			}
		});
		return view;
	}
}
