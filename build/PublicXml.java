import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 构建时运行：java build/PublicXml.java R.java res目录
 * 让 res/ 中定义的每个资源在 APK 里保持 R.java 中的编号：
 * 写出 values/zz_ids.xml（声明布局里用到的 id）和 values/zz_public.xml（固定编号）。
 */
public class PublicXml {

    public static void main(String[] args) throws Exception {
        Map<String, Integer> r = readR(new File(args[0]));
        File res = new File(args[1]);
        TreeSet<String> defined = new TreeSet<>();
        TreeSet<String> ids = new TreeSet<>();
        Pattern newId = Pattern.compile("@\\+id/([A-Za-z0-9_]+)");
        for (File dir : res.listFiles()) {
            String type = dir.getName().split("-")[0];
            for (File f : dir.listFiles()) {
                if (type.equals("values")) {
                    readValues(f, defined);
                } else {
                    defined.add(type + "/" + f.getName().replaceAll("(\\.9)?\\.[^.]+$", ""));
                }
                if (f.getName().endsWith(".xml")) {
                    Matcher m = newId.matcher(Files.readString(f.toPath(), StandardCharsets.UTF_8));
                    while (m.find()) {
                        ids.add(m.group(1));
                    }
                }
            }
        }
        File values = new File(res, "values");
        values.mkdirs();
        try (PrintWriter idsOut = new PrintWriter(new File(values, "zz_ids.xml"), "UTF-8");
             PrintWriter pub = new PrintWriter(new File(values, "zz_public.xml"), "UTF-8")) {
            idsOut.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
            pub.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
            for (String id : ids) {
                if (r.containsKey("id/" + id)) {
                    idsOut.println("    <item type=\"id\" name=\"" + id + "\"/>");
                    defined.add("id/" + id);
                }
            }
            for (String key : defined) {
                Integer value = r.get(key.replace('.', '_'));
                if (value != null) {
                    String[] tn = key.split("/", 2);
                    pub.println("    <public type=\"" + tn[0] + "\" name=\"" + tn[1] + "\" id=\"0x"
                            + Integer.toHexString(value) + "\"/>");
                }
            }
            idsOut.println("</resources>");
            pub.println("</resources>");
        }
    }

    /** R.java 中 "类型/名称" 到编号 */
    static Map<String, Integer> readR(File file) throws Exception {
        Map<String, Integer> r = new TreeMap<>();
        String type = null;
        Pattern cls = Pattern.compile("static final class (\\w+)");
        Pattern field = Pattern.compile("static final int (\\w+)=(\\d+);");
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            Matcher c = cls.matcher(line);
            Matcher f = field.matcher(line);
            if (c.find()) {
                type = c.group(1);
            } else if (f.find() && !type.equals("styleable")) {
                r.put(type + "/" + f.group(1), Integer.parseInt(f.group(2)));
            }
        }
        return r;
    }

    static final Map<String, String> TAGS = new LinkedHashMap<>();

    static {
        for (String t : new String[]{"string", "color", "dimen", "style", "integer", "bool", "drawable", "attr"}) {
            TAGS.put(t, t);
        }
        TAGS.put("string-array", "array");
        TAGS.put("integer-array", "array");
        TAGS.put("array", "array");
        TAGS.put("plurals", "plurals");
    }

    static void readValues(File f, TreeSet<String> defined) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            String tag = e.getTagName();
            if (tag.equals("item")) {
                defined.add(e.getAttribute("type") + "/" + e.getAttribute("name"));
            } else if (tag.equals("declare-styleable")) {
                for (Node a = e.getFirstChild(); a != null; a = a.getNextSibling()) {
                    if (a instanceof Element && !((Element) a).getAttribute("name").startsWith("android:")) {
                        defined.add("attr/" + ((Element) a).getAttribute("name"));
                    }
                }
            } else if (TAGS.containsKey(tag)) {
                defined.add(TAGS.get(tag) + "/" + e.getAttribute("name"));
            }
        }
    }
}
