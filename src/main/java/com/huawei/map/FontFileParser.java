/*
 * Builds two lookup tables of system font files from Android's font configuration XML.
 * loadSystemFonts picks the config files and dispatches to one of two parsers. The parsers fill
 * fontPaths with keys of the form family_weight_style mapped to full paths. They also fill
 * fontFilesByWeight with existing files, grouped by weight, from sans-serif's normal style and
 * from unnamed fallback families. Both tables only grow across every config file parsed, so
 * loadSystemFonts must run before getFontPath or getFontFile return anything.
 */
package com.huawei.map;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 加载字体文件到字体家族
 *
 */
final class FontFileParser {          
             
    /**
     * Maps keys such as sans-serif_700_italic to a path under fontDir; a key can map to null when
     * an alias points at a missing entry.
     */
    private Map<String, String> fontPaths;

    /**
     * Maps a weight to full paths that existed when added, kept in insertion order, which is the
     * order getFontFile's index selects from.
     */
    private Map<Integer, ArrayList<String>> fontFilesByWeight;

    private static String fontDir = "/system/fonts/";
    
    private static String fontsXmlPath = "/system/etc/fonts.xml";
    
    private static String systemFontsXmlPath = "/system/etc/system_fonts.xml";
    
    private static String fallbackFontsXmlPath = "/system/etc/fallback_fonts.xml";

    
    FontFileParser() {
        fontPaths = new HashMap<String, String>();
        fontFilesByWeight = new HashMap<Integer, ArrayList<String>>();
    }
    
    /**
     * Prefixes fontDir and drops the file if it does not exist on disk; otherwise appends it to
     * its weight's list, creating the list on first use and keeping duplicates.
     */
    private void addFontFile(Integer weight, String file) {
        file = fontDir + file;
        File checkFile = new File(file);
        if (!checkFile.exists()) {// 文件不存在则跳过
            return;
        }
        
        if (!fontFilesByWeight.containsKey(weight)) {
            fontFilesByWeight.put(weight, new ArrayList<String>());
        }
        fontFilesByWeight.get(weight).add(file);
    }

    /**
     * Parses the older system_fonts.xml and fallback_fonts.xml layout: after the root familyset
     * element, each family element goes to parseFamily and any other element is skipped whole.
     */
    private void parseFamilySet(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType;

        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "familyset");

        ArrayList<String> familyNameList = new ArrayList<String>();
        ArrayList<String> fontFileList = new ArrayList<String>();

        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String elemName = parser.getName();
                if ("family".equals(elemName)) {
                    // The two lists are reused, so clearing them keeps the names and files of one
                    // family out of the next.
                    familyNameList.clear();
                    fontFileList.clear();
                    parseFamily(parser,familyNameList,fontFileList);
                } else {
                    skipElement(parser);
                }
            }
        }
    }

    /**
     * Reads one family element up to its end tag, collecting lowercased names from nameset and
     * files from fileset, then records each file under every collected family name.
     */
    private void parseFamily(XmlPullParser parser, ArrayList<String> familyNameList,ArrayList<String>fontFileList)
            throws XmlPullParserException, IOException {
        int eventType;

        // The loop ends at this family's own end tag, because nested elements are consumed by the
        // inner loops or by skipElement.
        while ((eventType = parser.next()) != XmlPullParser.END_TAG ) {			
            if (eventType == XmlPullParser.START_TAG) {
                String elemName = parser.getName();				
                if ("nameset".equals(elemName)) {
                    while ((eventType = parser.next()) != XmlPullParser.END_TAG ) {
                        if(eventType == XmlPullParser.START_TAG){
                            familyNameList.add(parser.nextText().toLowerCase(Locale.US));	
                        }
                    }
                    // After a nameset the recording step is skipped; it runs after a fileset or
                    // any other child, using the names gathered so far.
                    continue;
                } else if ("fileset".equals(elemName)) {
                    while((eventType =parser.next()) != XmlPullParser.END_TAG){
                        if(eventType == XmlPullParser.START_TAG){
                            String file = parser.nextText();
                            // 排除UI及Emoji字体
                            if (!file.contains("UI-") && !file.contains("Emoji")) {
                                fontFileList.add(file);
                            }
                        }
                    }
                } else {
                    skipElement(parser);
                }
                if (familyNameList.isEmpty()) {
                    familyNameList.add("sans-serif");// 无名称时默认归入sans-serif
                }
                // 解析fileset并保存文件路径及其对应key
                for (String file : fontFileList) {
                    for (String familyName : familyNameList) {
                        String style ="normal";
                        // Style is the text after the last hyphen, without its extension:
                        // Roboto-BoldItalic.ttf gives bolditalic, Roboto-Regular.ttf gives normal,
                        // and a name without a hyphen stays normal.
                        String[] names = file.split("-");
                        if (names.length > 1) {
                            style = names[names.length - 1].toLowerCase(Locale.US);
                            style = style.substring(0,style.lastIndexOf('.'));//去掉文件后缀
                            if (style.equals("regular")) {
                                style = "normal";
                            }
                        }
                        
                        // This layout carries no weight, so every key uses 400, e.g.
                        // sans-serif_400_bolditalic.
                        String fontKey = familyName + "_" + 400 + "_" + style;
                        fontPaths.put(fontKey, fontDir + file);	
                        
                        // 将泛族系字体文件分类添加,无后缀sans-serif_400_normal
                        if ("sans-serif".equals(familyName) && "normal".equals(style)) {
                            addFontFile(400, file);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Parses the newer fonts.xml layout: named families fill fontPaths, unnamed ones fill only the
     * weight table, and each alias copies its target family's normal and italic entries under the
     * alias name.
     */
    private void parseAliases(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType;
        String familyName;
        String aliasName;
        String aliasTo;
        String weight;
        
        ArrayList<String> familyWeights = new ArrayList<String>();
        
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "familyset");
        
        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String elemName = parser.getName();
                if ("family".equals(elemName)) {
                    familyWeights.clear();
                    familyName = parser.getAttributeValue(null, "name");
                    parseFamilyFonts(parser, familyWeights,familyName);
                } else if ("alias".equals(elemName)) {
                    aliasName = parser.getAttributeValue(null, "name");//新名
                    aliasTo = parser.getAttributeValue(null, "to");//大家族名
                    weight = parser.getAttributeValue(null, "weight");
                    
                    ArrayList<String> weightList = new ArrayList<String>();
                    if (weight != null) {
                        weightList.add(weight);
                    } else {
                        // Without a weight attribute, the alias takes the weights of the family
                        // parsed just before it, by sharing the same list object.
                        weightList = familyWeights;
                    }
                    for (String weightTemp:weightList) {
                        // For alias name="sans-serif-light" to="sans-serif" weight="300", the
                        // entries sans-serif_300_normal and sans-serif_300_italic are copied to
                        // sans-serif-light_300_normal and sans-serif-light_300_italic; absent
                        // targets are copied as null.
                        String normalFont = fontPaths.get(aliasTo + "_" + weightTemp + "_" + "normal");
                        fontPaths.put(aliasName + "_" + weightTemp + "_" + "normal", normalFont);
                        String italicFont = fontPaths.get(aliasTo + "_" + weightTemp + "_" + "italic");
                        fontPaths.put(aliasName + "_" + weightTemp + "_" + "italic", italicFont);
                    }
                } else {
                    skipElement(parser);
                }
            }
        }
    }
    
    /**
     * Reads the font children of one family; weights that are present are appended to
     * familyWeights, and a missing weight counts as 400 without being appended.
     */
    private void parseFamilyFonts(XmlPullParser parser, ArrayList<String> familyWeights,String ownerName)
            throws XmlPullParserException, IOException {
        int eventType;
        String file;
        String style;
        String weight;
        
        // A family with no name attribute never reaches fontPaths; its fonts go only into the
        // weight table, leaving out UI and Emoji files.
        if (ownerName == null) {
            while ((eventType = parser.next()) != XmlPullParser.END_TAG ) {
                if (eventType == XmlPullParser.START_TAG) {
                    String elemName = parser.getName();				
                    if ("font".equals(elemName)) {
                        weight = parser.getAttributeValue(null, "weight");
                        if (weight != null) {
                            familyWeights.add(weight);
                        } else {
                            weight = "400";
                        }
                        eventType = parser.next();
                        if (eventType == XmlPullParser.TEXT) {
                            file = parser.getText();
                            // 排除UI及Emoji字体
                            if (!file.contains("UI-") && !file.contains("Emoji")) {
                                addFontFile(Integer.valueOf(weight), file);
                            }
                            // Consumes the rest of the font element, its end tag included.
                            skipElement(parser);
                        } 
                    } else {
                        skipElement(parser);
                    }
                }
            }
        } else {
            while ((eventType = parser.next()) != XmlPullParser.END_TAG ) {
                if (eventType == XmlPullParser.START_TAG) {
                    String elemName = parser.getName();
                    if ("font".equals(elemName)) {
                        weight = parser.getAttributeValue(null, "weight");
                        if (weight != null) {
                            familyWeights.add(weight);
                        } else {
                            weight = "400";
                        }
                        style = parser.getAttributeValue(null, "style");//为null默认normal
                        style = (style == null ? "normal" : style);
                        file = parser.nextText();
                        
                        String path = fontDir + file;
                        // For family serif, weight 700 and style italic, the key is
                        // serif_700_italic, mapped to fontDir plus the element's text.
                        String key = ownerName + "_" + weight + "_" + style;
                        fontPaths.put(key, path);
                        // 将泛族系字体文件分类添加,无后缀sans-serif_400_normal
                        if ("sans-serif".equals(ownerName) && "normal".equals(style)) {
                            addFontFile(Integer.valueOf(weight), file);
                        }
                    } else {
                        skipElement(parser);
                    }
                }
            }
        }
    }
    
    /**
     * Must be called with the parser on a start tag; it counts nested start and end tags and
     * returns once the matching end tag is consumed.
     */
    private static void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        int nest = 1;
        while (nest > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    nest++;
                    break;
                case XmlPullParser.END_TAG:
                    nest--;
                    break;
            }
        }
    }
    
    /**
     * fonts.xml, when present, is the only source. Otherwise system_fonts.xml and then
     * fallback_fonts.xml are both parsed into the same tables, so the later file can overwrite
     * keys from the earlier one.
     */
    public void loadSystemFonts() {
        File configFile = new File(fontsXmlPath);
        if (configFile.exists()) {// 存在fonts.xml时使用fonts.xml
            parseFontFile(configFile.getAbsolutePath(), false);
        } else {// 使用system_fonts.xml及fallback_fonts.xml
            configFile = new File(systemFontsXmlPath);
            if (configFile.exists()) {
                parseFontFile(configFile.getAbsolutePath(), true);
            }
            configFile = new File(fallbackFontsXmlPath);
            if (configFile.exists()) {
                parseFontFile(configFile.getAbsolutePath(), true);
            }
        }
    }
    
    /**
     * A file that cannot be opened is ignored. After an XML or IO error the error is logged,
     * entries parsed before it stay in the tables, and the stream is still closed.
     */
    private void parseFontFile(String configPath, boolean isPreSystems) {
        InputStream fis = null;
        try {
            fis = new FileInputStream(configPath);
        } catch (FileNotFoundException error) {
            return;
        }
        
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(fis, null);
             // 旧版配置文件与fonts.xml格式不同，分别解析
    	    if (isPreSystems) {
                this.parseFamilySet(xmlPullParser);
            } else {
                this.parseAliases(xmlPullParser);
            }
        } catch (XmlPullParserException error) {
            Log.e("FontFileParser", error.getMessage());
        } catch (IOException error) {
            Log.e("FontFileParser", error.getMessage());
        }
        
        try {
            fis.close();
        } catch (IOException error) {
            Log.e("FontFileParser", error.getMessage());
        }
    	
    }
	
    /**
     * @param defaultName 加weight、style为key
     * @return 系统路径下字体文件名
     */
    public String getFontPath(String defaultName) {
        // Expects a full key such as sans-serif_700_italic and returns an empty string when the
        // key was never recorded.
        if (this.fontPaths.containsKey(defaultName)) {
            return this.fontPaths.get(defaultName);
        } else {
            return "";
        }
    }
    
    /**
     * Returns entry index from the weight list nearest to weight, counting only lists long enough
     * to have that index. With {400:[a,b], 700:[c]}, index 1 and weight 600, 700 is nearer but too
     * short, so b is returned. An empty string means no list qualified.
     */
    public String getFontFile(int index, int weight) {		
        Iterator<Map.Entry<Integer, ArrayList<String>>> it = fontFilesByWeight.entrySet().iterator();
        String file = "";//未找到
        Integer bestDistance = Integer.MAX_VALUE;

        while (it.hasNext()) {
            Map.Entry<Integer, ArrayList<String>> entry = it.next();
            Integer distance = Math.abs(entry.getKey() - weight);

            // The strict comparison keeps the first of equally distant weights, and HashMap
            // iteration order decides which one comes first.
            if (distance < bestDistance) {
                ArrayList<String> list = entry.getValue();
                if (index < list.size()) {
                    file = list.get(index);
                    bestDistance = distance;
                }
            }
        }
        return file;
    }
}
