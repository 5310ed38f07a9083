/*
 * Holds a survey's colors, texts, URLs, feature flags and images, filled from one JSON object by
 * loadFromJson and then read through getters. loadFromJson first checks a fixed key list with
 * requireKeys, then reads colors through parseRgbColor, decodes three images through decodeImage
 * with built-in fallbacks, reads texts and numbers with defaults for optional keys, and finally
 * builds four background-plus-icon bitmaps with mergeBitmaps. Before loadFromJson runs, getters
 * return null, zero or false. retryCount is not read from JSON; only setRetryCount changes it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SurveyResources {

    /**
     * Color fields hold packed ARGB ints produced by parseRgbColor, so a malformed color string
     * leaves opaque black here instead of failing the load.
     */
    private int bgGiveUpColor;
    private int bgSuccessColor;
    private int skinColor;

    private String html;
    private String txtGiveUp;
    private String txtSuccess;
    private int successColor;
    private int giveUpColor;
    private String txtOk;
    private int descColor;
    private int bgDescColor;
    /**
     * Stored as the raw JSON ints; isIqEnabled and isFqEnabled treat any non-zero value, negative
     * included, as enabled.
     */
    private int iqEnabled;
    private int fqEnabled;
    private String txtPnm;
    private String pfText;
    private String connLostTitle;
    private String connLostMessage;
    private String connLostRetry;
    private String connLostExit;
    private String txtCMessage;
    private String txtCOption;
    private String txtCClose;
    private String urlQ;
    private String urlUi;
    private String urlInvite;
    private String urlResult;
    private String urlPrivacy;
    private String urlTerms;
    private String tooltipTitle;
    private String tooltipBody1;
    private String tooltipBody2;
    /**
     * Defaults to 1 when the "te" key is absent.
     */
    private int trialLimit;
    private JSONObject versionInfo;
    private int answerTimeLimit;
    private int resumeEnabled;
    private String cmTitle;
    private String cmText;
    private String cmOk;
    private String cmCancel;
    private int lvtEnabled;
    private String rmText;
    private String rmUrl;
    /**
     * Derived from "t_rec" as value > 0, with 1 as the default when the key is absent.
     */
    private boolean recordingEnabled;
    /**
     * The four composite bitmaps (normal and flipped background, each with the arrow or the minus
     * icon) are built at the end of loadFromJson and are not recycled by this class.
     */
    private Bitmap bgArrowBitmap;
    /**
     * Source images are recycled and set to null once the composites are built, so after a
     * successful load these stay null.
     */
    private Bitmap arrowImage;
    private Bitmap minusImage;
    private Bitmap bgImage;
    private String connectionLostHtml;
    /**
     * Only setRetryCount writes this; isRetryEnabled reads it as value > 0.
     */
    private int retryCount;
    private Bitmap bgMinus;
    private Bitmap flippedBgMinus;
    private Bitmap flippedBgArrow;

    // Parses "r, g, b" into a color; black when no such triple is found.
    private static int parseRgbColor(String rgb) {
        // find() takes the first three comma-separated digit runs anywhere in the text, so
        // "rgb(12, 34, 56)" gives Color.rgb(12, 34, 56). A digit run too long for an int makes
        // parseInt throw, and that exception leaves loadFromJson.
        Pattern pattern = Pattern.compile("(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)");
        Matcher matcher = pattern.matcher(rgb);
        if (matcher.find()) {
            int r = Integer.parseInt(matcher.group(1));
            int g = Integer.parseInt(matcher.group(2));
            int b = Integer.parseInt(matcher.group(3));
            return Color.rgb(r, g, b);
        } else {
            // Text without three such numbers, for example "#ff0000", yields opaque black.
            return Color.BLACK;
        }
    }

    // Scales both bitmaps to the larger of their sizes and draws the overlay on top of the source.
    private static Bitmap mergeBitmaps(Bitmap source, Bitmap overlay) {
        // The canvas takes the larger width and the larger height: a 100x80 source with a 120x60
        // overlay gives 120x80.
        int width = source.getWidth() < overlay.getWidth() ? overlay.getWidth() : source.getWidth();
        int height = source.getHeight() < overlay.getHeight() ? overlay.getHeight() : source.getHeight();
        // The result uses the source's bitmap config; both inputs stay untouched, so the caller
        // can recycle them afterwards.
        Bitmap comboBitmap = Bitmap.createBitmap(width, height, source.getConfig());
        Canvas comboImage = new Canvas(comboBitmap);
        Matrix matrix = new Matrix();
        // Each image is stretched to fill the whole canvas; in the 120x80 example the source
        // scales by 1.2 horizontally and the overlay by 80/60 vertically.
        matrix.preScale((float) width / source.getWidth(), (float) height / source.getHeight());
        comboImage.drawBitmap(source, matrix, null);
        // A fresh Matrix keeps the overlay's scale from compounding with the source's scale.
        matrix = new Matrix();
        matrix.preScale((float) width / overlay.getWidth(), (float) height / overlay.getHeight());
        // Drawn with a null Paint, so the overlay blends over the source by its own alpha.
        comboImage.drawBitmap(overlay, matrix, null);
        return comboBitmap;
    }

    public String getUrlInvite() {
        return urlInvite;
    }

    public String getUrlResult() {
        return urlResult;
    }

    public String getUrlPrivacy() {
        return urlPrivacy;
    }

    public String getUrlTerms() {
        return urlTerms;
    }

    public String getTooltipTitle() {
        return tooltipTitle;
    }

    public String getTooltipBody1() {
        return tooltipBody1;
    }

    public String getTooltipBody2() {
        return tooltipBody2;
    }

    public int getTrialLimit() {
        return trialLimit;
    }

    public boolean isResumeEnabled() {
        // "ri" defaults to 1, so resume stays on unless the JSON gives zero or a negative value.
        return resumeEnabled > 0;
    }

    public String getCmTitle() {
        return cmTitle;
    }

    public String getCmText() {
        return cmText;
    }

    public String getCmOk() {
        return cmOk;
    }

    public String getCmCancel() {
        return cmCancel;
    }

    public JSONObject getVersionInfo() {
        return versionInfo;
    }

    public boolean isAnswerTimeLimited() {
        // "ate" defaults to 1, so this is true unless the JSON gives zero or a negative value.
        return answerTimeLimit > 0;
    }

    public boolean isLvtEnabled() {
        // "lvt_e" defaults to 0, so this is false unless the JSON gives a positive value.
        return lvtEnabled > 0;
    }

    public Bitmap getFlippedBgArrow() {
        return flippedBgArrow;
    }

    public Bitmap getBgMinus() {
        return bgMinus;
    }

    public Bitmap getFlippedBgMinus() {
        return flippedBgMinus;
    }

    /**
     * False until setRetryCount is called with a positive count.
     */
    public boolean isRetryEnabled() {
        return retryCount > 0;
    }

    public String getRmText() {
        return rmText;
    }

    public String getRmUrl() {
        return rmUrl;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public String getConnectionLostHtml() {
        // loadFromJson already applies the same default HTML, so this fallback mostly covers calls
        // made before loading.
        return connectionLostHtml != null ? connectionLostHtml : "<html> " +
                "<h2 style=\"text-align: center; margin-top: 10%;\" >" +
                " Internet connection lost " +
                "</h2>" +
                " </html>";
    }

    public Bitmap getBgArrowBitmap() {
        return bgArrowBitmap;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Fills every field from the JSON in one pass and throws on the first missing or malformed
     * required value, which can leave earlier fields already assigned from this call.
     */
    public void loadFromJson(JSONObject jsonObject) throws Exception {
        // The presence check runs before any assignment, so a key missing from this list throws a
        // plain Exception before any field changes.
        requireKeys(jsonObject, new String[]{
                "cs",
                "suid",
                "lang",
                "bgcolor_give_up",
                "bgcolor_success",
                "txt_success",
                "txt_give_up",
                "color_skin",
                "html",
                "color_give_up",
                "color_success",
                "color_desc",
                "bgcolor_desc",
                "txt_ok",
                "txt_pnm",
                "pf",
                "txt_c_m",
                "txt_c_o",
                "txt_c_c",
                "url_q",
                "url_ui",
                "url_i",
                "url_r",
                "url_pp",
                "url_te",
                "txt_tt_title",
                "txt_tt_bl1",
                "txt_tt_bl2",
                "bwi",
                "iq",
                "fq",
                "v"
        });
        // These results are discarded; the calls only make loading fail with JSONException when a
        // value is missing or null. "tstudy" is not in the list above, so its absence surfaces
        // here rather than in requireKeys.
        jsonObject.getString("cs");
        jsonObject.getString("suid");
        jsonObject.getString("tstudy");
        // Colors go through parseRgbColor, which never throws on unmatched text, so a bad color
        // value gives black rather than an error.
        bgGiveUpColor = parseRgbColor(jsonObject.getString("bgcolor_give_up"));
        bgSuccessColor = parseRgbColor(jsonObject.getString("bgcolor_success"));
        skinColor = parseRgbColor(jsonObject.getString("color_skin"));
        jsonObject.getString("lang");
        txtGiveUp = jsonObject.getString("txt_give_up");
        txtSuccess = jsonObject.getString("txt_success");
        giveUpColor = parseRgbColor(jsonObject.getString("color_give_up"));
        successColor = parseRgbColor(jsonObject.getString("color_success"));
        descColor = parseRgbColor(jsonObject.getString("color_desc"));
        bgDescColor = parseRgbColor(jsonObject.getString("bgcolor_desc"));
        html = jsonObject.getString("html");

        // Built-in base64 PNG used when "img_arrow" is absent or cannot be decoded.
        String pngImage = "iVBORw0KGgoAAAANSUhEUgAAAW0AAAFvCAMAAAC2F2obAAACvlBMVEX////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////cK7LkAAAA6XRSTlMAAQIDBAUGBwgJCgsMDQ4PEBESFBUWFxgZGhscHR4fICEiIyQlJicoKSssLS4vMDEzNDU2Nzg6Ozw9Pj9AQUNERkhJSktMTU5PUFFSU1ZXWFpbXF1eX2BhYmNkZWZoaWprbG1ub3BxcnN1dnd4ent8fX5/gYKDhIWGiImLjI2Oj5GSk5SVlpeZmpucnZ6foKGio6Slpqeoqaqsra6vsLGys7S1tre4ubq7vL6/wMHCw8TFxsfIycrLzM3P0NHS09TV1tfY2drb3N3e3+Dh4uTl5ufo6err7O3u7/Dx8vP09fb3+Pn6+/z9/sQUza8AAAWASURBVHgB7MGBAAAAAICg/akXqQIAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAgNm797amyziO484tOUCKFAIjEAk1BMRDCClqRKAdENLMDMvkEDMtm5RFlNo57IBYggZamCARiU1IWs2KmGiW7KCpzB02xub3WbQ/ewL7eM3r834Ir+v+Y7u/v+t734pyNOlEgLXcduHFVDKAyjeJ6DXJhMBomyXQwAuJpIBpi3dwSwIxUNoirjPPxJEDpS3i7d0QSxCUtoi7s3w6SVDaIo6Ox2Dnm9oi9sMlkWRBaYtc/6KYLjBtkSsHV1AGph3w/nKhkjgobZFrjdl3kAelHfDenUMfmLbI6JtZFIJpiwy/MYdGMG0RY91sKsG0ZWJkWxqdUNoi/t9qUxSkAmkHGqhJohVMW0S3GedNbZn4YWM8vVDaIu6u9TEUQ2mLODrL+Xcepi1i7yyeQjWUtojzm4JouqG0RTwtK8Iph9IWcTWtVNAOpS1y5bMHYN7UFjE1LuLvE5i2iHXPfBUFUdoi5l1ZShqitEVG6jImUxGlLXJ251wywrRFDNs5TsNpi/9nTSopUdoi3tMaNTFR2iITg7UzyInSFvEbKpMIitIOdLb6XpLCtEV+3U5vnHbAu24mWWHaIsZXZykoi9IW/0XtHCVtQdqBLr7E+xOctsiwNpPnG6Yt8nt9joLCKG2R4YbFJP5fuaMS1M435IaQhkqlDGKqSXkmCW43R/beHzLard91B7PjAx4Jen+9nxUi82Kb3A5deiczLBS0TXJ7ZNmzaDK1cVnfW0ptYOZPllIbmOVAnpLauMaa88OojcuxryCC2rjG9j0YRW1c1uaiKGrjsrQ+HE1tXJcPrb6T2rhshx+PpDauG+2ro6mNy/l1cSy1cbmOPBJLbVzjR8siqY3L07k+jNq4nL1rI6iNy/Nj2TRqAzu5Jo7awLrXxVMb183uijhq4xr/viKR2ricfZtSqI3Lfaoymdq4JnQ1SQpqw/L3V6mpDfRuozYwI7WB6alN7VsftalNbWrzNwm1/V9RG5Wvf4ua2pi8p6rUvCfB5O57nneAoBwnK0DW1Pb0bEzA2FLb3/U055KoTjwxAwRL7d5Sfk8Cm0WWTsWYUtvRU87vAEG5v12nwnhS29O+BnSuqe1qK4nBWFLbfqRoOkaS2ra2kiiMI7XHDj0agVGk9uWWVdEYQ2qbDj4UhRGktqWpEGRN7esfrYzE6FHb3rgsHGNH7WufL+FeKVDm/bncmQZq9OM8kBq1zXvzQWbUNr21QMEdxZj+2Z0REm/ut5zoCmYdpz0S9C68Oy9E9m8rg9ukJUHfLW98eyHIiu8mnKtfTGTQmyBD9ahzTW3DrmwCg7T/2IF6O4va57fdh7Gmtm/k5XSQNbWHtCkKymK0f9EmkxWkrd86i6ggbf1mkDW1ffrnEgmK0fYOVN1NToz2uK4mgZgYbd9PNSmkBGnrt6YTEqRt2DGbjCBto3buZCpitEd3ZihpiNG2NGSCrKl96cMFKvphtK2NucQDads/LSAdSNt1oCCMchhtZ3t+FN0w2rZjhVOohtG2HytV0Qyj7Ty+dirFMNrjPU/F0Quj7e/bpKYWSFtXmUArjLbPUH2PglQQbe85TSqdQNp/vpJGJZD20GvpNAJp//16BoVA2v82ZNMHpH31g3kq8mC0rfvng4a71LY2L6MMSPtqUyFdQNpjrUXhZMFo24+uiiEKRtvVUQaypra358lpBMFoO/s33EUOjLbnzLPxxABp66oSSAEozyQyWJ1ECEjLbxhrZ5IBVE51Godg/7UHByQAAAAAgv6/bkegvgAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAEE4Jl3synExRAAAAAElFTkSuQmCC";
        // The fallback string is passed both as the optString default and to decodeImage, so an
        // absent key decodes the built-in image directly.
        arrowImage = decodeImage(jsonObject.optString("img_arrow", pngImage), pngImage);
        // getInt throws if "iq" or "fq" cannot be read as a number.
        iqEnabled = jsonObject.getInt("iq");
        fqEnabled = jsonObject.getInt("fq");

        // pngImage is reused to hold the next built-in fallback, here for "img_minus".
        pngImage = "iVBORw0KGgoAAAANSUhEUgAAAW0AAAFvCAMAAAC2F2obAAAABlBMVEX///////9VfPVsAAAAAXRSTlMAQObYZgAAANpJREFUeNrt0sEJADAIBEFj/z1rEUFJYKaAeywXAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAADAW843o9tqYDMdbpHaaquN2mqjttpqo7baqK02aqutNmqrjdpqq43aaqO22qitttqorTZqq602aquN2mqjttpqo7baqK02aqutNmoDAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAMCNBvV6AWIMSwthAAAAAElFTkSuQmCC";
        minusImage = decodeImage(jsonObject.optString("img_minus", pngImage), pngImage);

        // Built-in fallback for "img_bg", the background onto which both icons are later drawn.
        pngImage = "iVBORw0KGgoAAAANSUhEUgAAAW0AAAFvCAMAAAC2F2obAAABUFBMVEUBUKYBUaYBUacHQoT///8BUKYHQoQBUacHQoQBUKYHQoQBUKYBUaYHQoQBUKYBUacHQoQHQ4UHQ4UBUKYHQoQBUKYHQoQBUKYBUaYHQoQHQoQBUacBUKYHQoQHQ4UBUKYHQ4UBUKYHQoQBUKYHQoQBUKYHQoQBUKYBUKYHQ4UBUacHQoQBUKYBUacBUKYHQoQBUKYBUaYHQoQHQ4UBUaYHQoQBUacBUKYHQ4UHQoQBT6IBT6MBT6QBUKQBUKUBUKYBUaYBUacCTZ0CTZ4CTZ8CTp8CTqACTqECTqICT6IDSpcDSpgDS5gDS5kDS5oDTJoDTJsDTJwDTJ0ESJEESJIESJMESZMESZQESZUESpYESpcFRYwFRowFRo0FRo4FR44FR48FR5AFR5EFSJEGQ4YGQ4cGRIcGRIgGRIkGRYkGRYoGRYsGRYwHQoQHQ4UHQ4bI+XPXAAAAOnRSTlMAAAAAAAMDBQUGBhAQEExMTExNV1dYWICAgIGRkpKSk5OUlJaWra3ExcXGx+jo6enq6urq6+z4+fn6YsARQgAAA2BJREFUeAHt0NdzVHUcB9Cv7t0ggQUUCQURpaAU2BUMxd577733ov//m2SuO+NLHjKb32eum3P+hFN3zu3af/zC5evPsp2uX75wfP+ubq7u6O098sgztPHokb3z7d6hS0+3w6VD/9kenxbS2OnxfHt81kZzZ8f/bp90EfBgv33QRMTBje09V0REXNnTVR32EHK4q90zDSGz3bXPQsy+uk9CzMl6SELMwzWTEDOrGxJibpSDINu2bbO4eoqc5d62bRvbtrFtG9u2bWPbNrZtU0+SM4Rt29i2jW3b1BPkDGHbNrZtY9s29Tg5Q962jW3b2LZtG9u2sW2beoycepWcdtvYtm0b27axbZt6hZx6mZytbmPbNrZt28a2bWzbpl4iZzm2bWPbtm1s28a2bepFchbfxrZt6gVyNtvGtm1s26aez2E5tm1j27ZtbNvGtm3quRyGsG0b27axbZt6L4fkNvVuDu22sW3bNrZtY9s29U4O7baxbds2tm1j2zb1dg71Vg5D2LaNbdvYtk29mUO7bWzbto1t29i2Tb2Rg23btrH9/1Kv52Dbtm0WV6/lYNu2bRZXn+Vg27ZtFlef5tBuG9u2bWPbNrZtU5/kYNu2bWzbxrbtnaY+zqHdNrZt28a2bWzbpj7KwbZt2yyuPszBtm3bLK4+yKHdNrZt28a2bWzbpt7Pob7PYQjbtrFtG9u2qe9yqG9zaLeNbdu2sW0b27apb3Jot41t27axbRvbtqmvc0huU1/lYNu2bWzbZgjb1JfktNvGtm3b2LaNbdvUF+TYtm0b27YZwjb1OTn1BznJbep3cmzbto1t29i2bZvl2KZ+I8e2bdvYto1t27ZZjm3qV3KS29Qv5LTbxrZt29i2jW3b1M/k2LZtG9u2sW3bNrZtM+Rt6idybNu2jW3bDGGb+pGczbaxbRvbtqkfyNlsG9u2sW2b+psc27ZtY9s2tnfaNvUXObZt28a2bba6jW3b2LZN3XQQc7OuSYi5VuclxJyv+yXEPFB3S4i5p1bX/yTj6mqNjmoIOdrVaDL1EHF1cnt7dK+IiLVuY3t0ykTAqa7fXjnnorlzK/327e4zNho7s9L12xvWpkIamq51Xb/dmxxbl9LI+rFJN9+eu+vAiYvTW2621a3pxRMHVru5fwDmYWzqEFBmMgAAAABJRU5ErkJggg==";
        bgImage = decodeImage(jsonObject.optString("img_bg", pngImage), pngImage);

        txtOk = jsonObject.getString("txt_ok");
        txtPnm = jsonObject.getString("txt_pnm");
        pfText = jsonObject.getString("pf");
        // Connection-lost dialog texts are optional and fall back to fixed English strings.
        connLostTitle = jsonObject.optString("txt_cl_t", "Connectivity Lost");
        connLostMessage = jsonObject.optString("txt_cl_m", "Do you want to retry or exit the study?");
        connLostRetry = jsonObject.optString("txt_cl_r", "Retry");
        connLostExit = jsonObject.optString("txt_cl_q", "Exit study");
        // These keys are required by requireKeys, so getString only fails here if a value is JSON
        // null.
        txtCMessage = jsonObject.getString("txt_c_m");
        txtCOption = jsonObject.getString("txt_c_o");
        txtCClose = jsonObject.getString("txt_c_c");
        urlQ = jsonObject.getString("url_q");
        urlUi = jsonObject.getString("url_ui");
        urlInvite = jsonObject.getString("url_i");
        urlResult =  jsonObject.getString("url_r");
        urlPrivacy = jsonObject.getString("url_pp");
        urlTerms = jsonObject.getString("url_te");
        tooltipTitle =   jsonObject.getString("txt_tt_title");
        tooltipBody1 =   jsonObject.getString("txt_tt_bl1");
        tooltipBody2 = jsonObject.getString("txt_tt_bl2");
        // Optional numeric settings; optInt returns the default when the key is absent or the
        // value is not a number.
        trialLimit = jsonObject.optInt("te" , 1);
        answerTimeLimit = jsonObject.optInt("ate", 1);
        // Read only so that a non-numeric "bwi" fails the load.
        jsonObject.getInt("bwi");
        // getJSONObject throws if "v" is not a JSON object.
        versionInfo = jsonObject.getJSONObject("v");
        resumeEnabled = jsonObject.optInt("ri", 1);
        // Resume dialog texts are optional with fixed English defaults.
        cmTitle = jsonObject.optString("cm_title", "Would you like to finish the study you started earlier?");
        cmText = jsonObject.optString("cm_txt" , "It will take you only few minutes to answer the final questionnaire.");
        cmOk= jsonObject.optString("cm_ok", "Continue");
        cmCancel = jsonObject.optString("cm_cancel", "Exit Study");
        lvtEnabled = jsonObject.optInt("lvt_e", 0);
        // An absent "txt_rm" or "url_rm" leaves an empty string here, not null.
        rmText = jsonObject.optString("txt_rm", "");
        rmUrl = jsonObject.optString("url_rm", "");
        recordingEnabled = jsonObject.optInt("t_rec", 1) > 0;
        connectionLostHtml = jsonObject.optString("connection_lost_html", "<html> " +
                "<h2 style=\"text-align: center; margin-top: 10%;\" >" +
                " Internet connection lost " +
                "</h2>" +
                " </html>");
        // Build the composite images (normal and vertically flipped background) and free the sources.
        if (minusImage != null && bgImage != null && arrowImage != null) {
            Matrix matrix = new Matrix();
            // preScale(1, -1) mirrors top to bottom; createBitmap applies it with filtering to
            // produce a new bitmap.
            matrix.preScale(1f, -1f);
            Bitmap flippedBg = Bitmap.createBitmap(bgImage, 0, 0, bgImage.getWidth(), bgImage.getHeight(), matrix, true);
            // Each composite is a new bitmap, so the recycles below do not affect what the getters
            // return.
            bgArrowBitmap = mergeBitmaps(bgImage, arrowImage);
            flippedBgArrow = mergeBitmaps(flippedBg, arrowImage);
            bgMinus = mergeBitmaps(bgImage, minusImage);
            flippedBgMinus = mergeBitmaps(flippedBg, minusImage);
            // Sources are recycled only after all four merges have read them; the fields are
            // nulled so later code cannot touch recycled bitmaps.
            flippedBg.recycle();
            bgImage.recycle();
            bgImage = null;
            minusImage.recycle();
            minusImage = null;
            arrowImage.recycle();
            arrowImage = null;
        }

    }

    /**
     * Checks presence only, in array order, and throws for the first missing key with the message
     * "Resource without " plus that key. has() does not look at type or value, so a key set to
     * JSON null passes.
     */
    protected void requireKeys(JSONObject jsonObject, String[] stringsArray) throws Exception {
        for (String string : stringsArray) {
            if (!jsonObject.has(string)) {
                throw new Exception("Resource without " + string);
            }
        }
    }

    /**
     * Returns the bitmap decoded from imageString, or from imgSrcDefault when imageString cannot
     * be base64-decoded or its bytes are not a readable image; an error in decoding the default
     * itself is not caught.
     */
    private static Bitmap decodeImage(String imageString, String imgSrcDefault) {
        byte[] bytes;
        try {
            // 17 is the length of the "image/png;base64," prefix; only this exact prefix is
            // stripped, so a "data:" prefix is left in place and the base64 decode may then fail.
            String data = imageString.startsWith("image/png;base64,") ? imageString.substring(17) : imageString;
            bytes = Base64.decode(data, 0);
        } catch (Exception e) {
            bytes = Base64.decode(imgSrcDefault, 0);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0 , bytes.length);
        // BitmapFactory returns null for bytes it cannot read as an image, so valid base64 of a
        // non-image also ends on the default.
        if (bitmap == null) {
            bytes = Base64.decode(imgSrcDefault, 0);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0 , bytes.length);
        }
        return bitmap;
    }

    public int getBgSuccessColor() {
        return bgSuccessColor;
    }

    public int getBgGiveUpColor() {
        return bgGiveUpColor;
    }

    /**
     * Returns the same field as getBgSuccessColor.
     */
    public int getSuccessBackgroundColor() {
        return bgSuccessColor;
    }

    public String getHtml() {
        return html;
    }

    public int getSkinColor() {
        return skinColor;
    }

    public int getSuccessColor() {
        return successColor;
    }

    public int getGiveUpColor() {
        return giveUpColor;
    }

    public String getTxtGiveUp() {
        return txtGiveUp;
    }

    public String getTxtSuccess() {
        return txtSuccess;
    }

    public String getTxtOk() {
        return txtOk;
    }

    public int getDescColor() {
        return descColor;
    }

    public int getBgDescColor() {
        return bgDescColor;
    }

    public boolean isIqEnabled() {
        // Non-zero test, unlike the > 0 tests used for the other integer flags.
        return iqEnabled != 0;
    }

    public boolean isFqEnabled() {
        return fqEnabled != 0;
    }

    public String getTxtPnm() {
        return txtPnm;
    }

    public String getPfText() {
        return pfText;
    }

    /**
     * Never null after loading, because each connection-lost text has a default.
     */
    public String getConnLostTitle() {
        return connLostTitle;
    }

    public String getConnLostMessage() {
        return connLostMessage;
    }

    public String getConnLostRetry() {
        return connLostRetry;
    }

    public String getConnLostExit() {
        return connLostExit;
    }

    /**
     * These three texts come from required keys read with getString.
     */
    public String getTxtCMessage() {
        return txtCMessage;
    }

    public String getTxtCOption() {
        return txtCOption;
    }

    public String getTxtCClose() {
        return txtCClose;
    }

    /**
     * Required key "url_q"; the value is stored as given, without any URL checking.
     */
    public String getUrlQ() {
        return urlQ;
    }

    /**
     * Required key "url_ui", stored as given.
     */
    public String getUrlUi() {
        return urlUi;
    }
}
