/*
 * Reads and seeds two XML files in one fixed folder on external storage. write and writeLabel
 * create their file with fixed contents only when it is absent, so calling them on every start
 * leaves edited files alone. read, readLabel and readScale all go through parse, which flattens
 * each matching element into a map of child name to trimmed text. They then copy fields out
 * through text and number, whose defaults absorb missing or malformed entries. Files are read
 * again on every call; nothing is cached.
 */
package com.welletra.selfservice;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.welletra.selfservice.module.print.Device;
import com.welletra.selfservice.module.print.Label;
import com.welletra.selfservice.module.scale.Scale;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The printer config files on external storage, in the folder "welletra": config.xml holds the
 * printers (the format PrinterManageActivity.updateXmlFile writes) and an optional scale,
 * label.xml the label layout.
 */
public class FileUtil {
    /**
     * Both names resolve through file() to the same folder; read and readScale share config.xml
     * but pick different element names from it.
     */
    private static final String CONFIG = "config.xml";
    private static final String LABEL = "label.xml";

    private static File file(String name) {
        // The path is rebuilt from getExternalStorageDirectory on each call, so external storage
        // must be mounted and accessible whenever any method here runs.
        return new File(Environment.getExternalStorageDirectory() + File.separator + "welletra", name);
    }

    /**
     * Creates an empty printer list when there is no config file yet.
     */
    public static void write(Context context) {
        writeIfMissing(CONFIG, "<devices>\n</devices>\n");
    }

    /**
     * Creates the default label layout (40 x 30 mm, 24 chars per line) when there is none yet.
     */
    public static void writeLabel(Context context) {
        writeIfMissing(LABEL, "<label>\n<width>40</width>\n<height>30</height>\n<gap>2</gap>\n"
                + "<line_height>30</line_height>\n<margin_left>10</margin_left>\n<reference_x>0</reference_x>\n"
                + "<reference_y>0</reference_y>\n<chars_per_line>24</chars_per_line>\n</label>\n");
    }

    private static void writeIfMissing(String name, String body) {
        File file = file(name);
        // An existing file is kept even if it is empty or malformed, so the bodies passed in only
        // matter the first time.
        if (file.exists()) {
            return;
        }
        // Creates the "welletra" folder before the first file goes in; the result is not checked,
        // so a failure shows up as the exception caught below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The prolog is prepended to every body, and UTF-8 matches the encoding that parse
            // hands to the parser.
            out.write(("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n" + body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The configured printers in file order, or null when the file can't be read.
     */
    public static List<Device> read(Context context) {
        List<Map<String, String>> items = parse(CONFIG, "device");
        // null means the file is missing or unparseable, while a readable file with no device
        // elements gives an empty list, so callers must tell the two apart.
        if (items == null) {
            return null;
        }
        List<Device> devices = new ArrayList<>();
        for (Map<String, String> item : items) {
            Device device = new Device();
            device.setType(text(item, "type"));
            device.setPortName(text(item, "portname"));
            // number gives 0 for a missing or non-numeric child; "<baudrate> 9600 </baudrate>"
            // trims to 9600, and "<baudrate/>" yields "" and so 0.
            device.setBaudrate(number(item, "baudrate"));
            device.setIpaddr(text(item, "ipaddr"));
            device.setDataport(number(item, "dataport"));
            device.setStatusport(number(item, "statusport"));
            device.setPapertype(number(item, "papertype"));
            device.setConnMethod(text(item, "connmethod"));
            device.setUsbName(text(item, "usb-name"));
            device.setVendorId(text(item, "vendor-id"));
            device.setProductId(text(item, "product-id"));
            device.setCopies(number(item, "copies"));
            device.setFeedLines(number(item, "feedlines"));
            devices.add(device);
        }
        return devices;
    }

    public static Label readLabel(Context context) {
        Label label = new Label();
        List<Map<String, String>> items = parse(LABEL, "label");
        // A missing file, bad XML or no label element all fall back to an empty map, so every
        // field below takes its default; only the first label element is used.
        Map<String, String> item = items == null || items.isEmpty() ? new HashMap<String, String>() : items.get(0);
        label.setWidth(text(item, "width", "40"));
        label.setHeight(text(item, "height", "30"));
        label.setGap(text(item, "gap", "2"));
        label.setLineHeight(text(item, "line_height", "30"));
        label.setMarginLeft(text(item, "margin_left", "10"));
        label.setReferenceX(text(item, "reference_x", "0"));
        label.setReferenceY(text(item, "reference_y", "0"));
        label.setCharsPerLine(text(item, "chars_per_line", "24"));
        return label;
    }

    /**
     * The scale in config.xml, or null when none is configured.
     */
    public static Scale readScale(Context context) {
        List<Map<String, String>> items = parse(CONFIG, "scale");
        if (items == null || items.isEmpty()) {
            return null;
        }
        // Only the first scale element counts; any later ones are ignored.
        Map<String, String> item = items.get(0);
        Scale scale = new Scale();
        scale.setEnable(number(item, "enable"));
        scale.setConnMethod(text(item, "connmethod"));
        scale.setScaleVendor(text(item, "scalevendor"));
        scale.setPortName(text(item, "portname"));
        scale.setDataport(number(item, "dataport"));
        scale.setBaudrate(number(item, "baudrate"));
        scale.setIpaddr(text(item, "ipaddr"));
        scale.setStatusport(number(item, "statusport"));
        scale.setUsbName(text(item, "usb-name"));
        scale.setVendorId(text(item, "vendor-id"));
        scale.setProductId(text(item, "product-id"));
        return scale;
    }

    /**
     * The child elements of each element named tag, as name to text; null when the file can't be
     * read.
     */
    private static List<Map<String, String>> parse(String name, String tag) {
        try (InputStream in = new FileInputStream(file(name))) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            List<Map<String, String>> items = new ArrayList<>();
            Map<String, String> item = null;
            // Depth of the open element named tag. The root's end tag has depth 1, so the initial
            // 0 never closes anything by accident.
            int itemDepth = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Tested first so that the item's own end tag closes it, and later elements at its
                // children's depth are not added to it.
                if (event == XmlPullParser.END_TAG && parser.getDepth() == itemDepth) {
                    item = null;
                } else if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    item = new HashMap<>();
                    itemDepth = parser.getDepth();
                    items.add(item);
                } else if (event == XmlPullParser.START_TAG && item != null && parser.getDepth() == itemDepth + 1) {
                    // nextText reads the child's text and consumes its end tag, so
                    // <device><type>usb</type><copies> 2 </copies></device> gives {type=usb,
                    // copies=2}. A repeated child name keeps the last value, and a child that
                    // holds elements makes nextText throw, which turns the whole result into null.
                    item.put(parser.getName(), parser.nextText().trim());
                }
            }
            return items;
        } catch (Exception e) {
            // Any IO or parse error, including a missing file, returns null rather than a partial
            // list.
            e.printStackTrace();
            return null;
        }
    }

    private static String text(Map<String, String> item, String name) {
        return text(item, name, "");
    }

    private static String text(Map<String, String> item, String name, String defValue) {
        String value = item.get(name);
        // Only an absent key takes the default; an empty element gives "", which is kept, so
        // <width></width> yields "" and not "40".
        return value == null ? defValue : value;
    }

    private static int number(Map<String, String> item, String name) {
        try {
            return Integer.parseInt(text(item, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
