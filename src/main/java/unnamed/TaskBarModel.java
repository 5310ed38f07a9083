/*
 * Holds the task bar's texts, text sizes, padding, background color and visibility flag. It starts
 * from built-in defaults, and parse() overwrites the texts and the flag from a JSON object. The
 * public callbacks, theme and closer fields are set and read directly by other code. The getters
 * only return the stored values.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Texts, sizes and flags of the task bar, filled from a JSON config
 * <p/>
 */
public final class TaskBarModel {

    public TaskActions callbacks;
    public SurveyResources theme;
    public TaskBarCloser closer;
    private String descriptionText;
    private int textSize;
    private int buttonTextSize;
    private String buttonText;
    private int backgroundColor = 0x99000000;
    private int padding = 16;
    public boolean visible;

    public TaskBarModel(SurveyResources theme) {
        visible = false;
        textSize = 18;
        buttonTextSize = 18;
        descriptionText = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nunc luctus tempor orci, sed " +
                "faucibus lorem vulputate nec. Praesent pretium ullamcorper metus in varius. Vestibulum id ";
        buttonText = "";
        this.theme = theme;
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Reads the texts and the button count from the config
     *
     * @param configData JSON config
     */
    public void parse(JSONObject configData) {
        // Missing keys give empty strings, not the constructor defaults, so every call to parse()
        // replaces both texts.
        descriptionText = configData.optString("txt_desc", "");
        buttonText = configData.optString("txt_btn1", "");
        visible = true;

        // visible stays true only when "buttons" is 1 or less. With the key absent it defaults to
        // 2, which makes visible false. For example, {"buttons":1} gives true and {} gives false.
        int buttons = configData.optInt("buttons", 2);

        if (buttons > 1) {
            visible = false;
        }
    }


    public int getPadding() {
        return padding;
    }

    public String getDescription() {
        return descriptionText;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getButtonTextSize() {
        return buttonTextSize;
    }

    public String getButtonText() {
        return buttonText;
    }

}
