// Part of the backend stand-in: page counting of uploaded documents, small generated PDFs and placeholder images.
package stubs.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Docs {
    private Docs() {
    }

    public static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Pages of a document: PDF page objects ("/Type /Page", else the largest "/Count"), the page/slide
     * count an Office zip records in docProps/app.xml, 1 for images and anything else.
     */
    public static int countPages(String name, byte[] bytes) {
        String ext = ext(name);
        try {
            if (ext.equals("pdf")) {
                String text = new String(bytes, StandardCharsets.ISO_8859_1);
                int pages = count(Pattern.compile("/Type\\s*/Page(?![a-zA-Z])"), text);
                if (pages == 0) {
                    Matcher m = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
                    while (m.find()) {
                        pages = Math.max(pages, Integer.parseInt(m.group(1)));
                    }
                }
                return Math.max(1, pages);
            }
            if (ext.equals("docx") || ext.equals("pptx") || ext.equals("xlsx")) {
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        if (e.getName().equals("docProps/app.xml")) {
                            String xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                            Matcher m = Pattern.compile("<(Pages|Slides)>(\\d+)</").matcher(xml);
                            if (m.find()) {
                                return Math.max(1, Integer.parseInt(m.group(2)));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // unreadable document: counted as one page
        }
        return 1;
    }

    private static int count(Pattern p, String text) {
        Matcher m = p.matcher(text);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    /** A valid A4 PDF with the title on every page and the given lines spread over {@code pages} pages. */
    public static byte[] pdf(String title, List<String> lines, int pages) {
        pages = Math.max(1, pages);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H"
                + " /DescendantFonts [<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> >>] >>");
        int perPage = Math.max(1, (lines.size() + pages - 1) / pages);
        for (int i = 0; i < pages; i++) {
            StringBuilder s = new StringBuilder("BT /F1 18 Tf 60 780 Td " + hex(title) + " Tj /F1 11 Tf");
            for (String line : lines.subList(Math.min(lines.size(), i * perPage), Math.min(lines.size(), (i + 1) * perPage))) {
                s.append(" 0 -20 Td ").append(hex(line)).append(" Tj");
            }
            s.append(" ET BT /F1 9 Tf 280 40 Td ").append(hex((i + 1) + " / " + pages)).append(" Tj ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            out.append(String.format("%010d 00000 n \n", off));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A PDF string in UTF-16BE hex, as the UniGB-UCS2-H encoding reads it. */
    private static String hex(String text) {
        StringBuilder h = new StringBuilder("<");
        for (byte b : text.getBytes(StandardCharsets.UTF_16BE)) {
            h.append(String.format("%02X", b));
        }
        return h.append(">").toString();
    }

    /** A captcha PNG of the digits, drawn as seven-segment figures (no fonts needed). */
    public static byte[] captcha(String digits) throws Exception {
        int[] seg = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] rect = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 15, 3, 12}, {2, 27, 12, 3}, {0, 15, 3, 12}, {0, 2, 3, 12}, {2, 13, 12, 3}};
        BufferedImage img = new BufferedImage(24 * digits.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(30, 60, 140));
        for (int k = 0; k < digits.length(); k++) {
            int bits = seg[digits.charAt(k) - '0'];
            for (int b = 0; b < 7; b++) {
                if ((bits & (1 << b)) != 0) {
                    g.fillRect(6 + 24 * k + rect[b][0], 5 + rect[b][1], rect[b][2], rect[b][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A plain PNG whose colour follows the name (banners, covers, avatars have no real artwork here). */
    public static byte[] png(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
