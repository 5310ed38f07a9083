/*
 * Lets the user make a signature either by drawing it in a SignatureDrawView or by choosing an
 * image file through a FilePickerDialog, whose image is then shown as a preview over the drawing
 * area. The two modes exclude each other. Picking an image clears the strokes and turns drawing
 * off, and erasing removes the preview and turns drawing back on. Callers read the outcome through
 * getStrokes, getImagePath and the public hasImage flag. buildDialog must run before the dialog is
 * shown, and setButtonsEnabled relies on positive and neutral buttons having been added by the
 * caller.
 */
package unnamed;

import com.cisco.salesenablement.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.LinkedList;

/**
 * A dialog which allows the user to draw a signature or pick one from an image.
 */
class SignatureAppearancePickerDialog extends AlertDialog {
    /**
     * Kept so that later calls can inflate the layout, create child views and look up strings.
     */
    private Context context;
    private SignatureDrawView drawView;
    private RelativeLayout container;
    public boolean dirty          = false;
    /**
     * True only while a picked image stands in for a drawn signature; pickImage sets it and
     * clearSignature resets it.
     */
    public boolean hasImage       = false;
    /**
     * Null until the first erase or pick, an empty string after an erase, and the chosen file path
     * after a successful pick.
     */
    private String imagePath;
    /**
     * Null until the first image is picked; each later pick removes the previous preview before
     * adding a new one, so at most one is in the container.
     */
    private ImageView imagePreview;

    protected SignatureAppearancePickerDialog(Context context) {
        super(context);

        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog.
     * @param width Width of the signature.
     * @param height Height of the signature.
     */
    public void buildDialog(int width, int height) {
        // create the view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tools_dialog_signatureappearancepicker, null);

        container = (RelativeLayout) view.findViewById(R.id.tools_dialog_signatureappearancepicker_drawcontainer);
        // The draw view is given this dialog and sized to the requested signature dimensions.
        drawView = new SignatureDrawView(context, this);
        drawView.setSize(width, height);
        // The draw view fills the container and is centered in it, so the preview added later can
        // match its size and position.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawView.setLayoutParams(params);
        container.addView(drawView);

        Button eraseButton = (Button) view.findViewById(R.id.tools_dialog_signatureappearancepicker_btn_erase);
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSignature();
            }
        });

        Button pickButton = (Button) view.findViewById(R.id.tools_dialog_signatureappearancepicker_btn_pick);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        setTitle(context.getString(R.string.tools_digitalsignature_adding_signature));
        setIcon(0);
        // No buttons are added here, so the caller must add them before setButtonsEnabled can find
        // them.
        setView(view);
    }

    /**
     * Returns the dialog to drawing mode by clearing strokes, forgetting any image and disabling
     * the accept buttons until something is drawn again.
     */
    private void clearSignature() {
        drawView.clear();
        drawView.setDrawingEnabled(true);
        hasImage = false;
        imagePath = "";
        if (imagePreview != null) {
            container.removeView(imagePreview);
        }

        // disable the positive and neutral buttons
        setButtonsEnabled(false);
    }

    /**
     * The result is read in the dismiss listener, so it runs however the picker closes. An empty
     * selected path means nothing was chosen, and the current state is then left unchanged.
     */
    private void pickImage() {
        final FilePickerDialog picker = new FilePickerDialog(context);
        picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String selectedPath = picker.getSelectedPath();
                if (!selectedPath.equals("")) {
                    imagePath = selectedPath;
                    if (imagePreview != null) {
                        container.removeView(imagePreview);
                    }
                    // Strokes are dropped and drawing is disabled so that the image alone is the
                    // signature.
                    drawView.clear();
                    drawView.setDrawingEnabled(false);
                    hasImage = true;
                    setButtonsEnabled(true);
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    imagePreview = new ImageView(context);
                    imagePreview.setScaleType(ImageView.ScaleType.FIT_CENTER); // equivalent to contain
                    imagePreview.setImageBitmap(bitmap);
                    // The preview takes the draw view's current laid-out size, so a 600x300
                    // drawing area gives a 600x300 preview, and FIT_CENTER scales the image inside
                    // it while keeping its aspect ratio.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(drawView.getWidth(), drawView.getHeight());
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imagePreview.setLayoutParams(params);
                    container.addView(imagePreview);
                }
            }
        });
        // The cancel handler is empty because clicking it dismisses the picker, which triggers the
        // dismiss listener above.
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.tools_misc_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        picker.show();
    }

    /**
     * Before buildDialog there is no draw view, so an empty list is returned instead.
     */
    public LinkedList<LinkedList<PointF>> getStrokes() {
        return drawView != null ? drawView.getStrokes() : new LinkedList<LinkedList<PointF>>();
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Toggles the positive and neutral buttons together; they are disabled after an erase and
     * enabled after an image is picked.
     */
    public void setButtonsEnabled(boolean enable) {
        getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
        getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(enable);
    }

}
