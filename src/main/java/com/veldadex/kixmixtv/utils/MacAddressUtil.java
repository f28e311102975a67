/*
 * Finds a hardware address string in two ways. It first parses the HWaddr line printed by "busybox
 * ifconfig". When that yields nothing, it falls back to the first network interface whose
 * lowercased name matches eth followed by digits. Either way, hex pairs are joined by dashes.
 */
package com.veldadex.kixmixtv.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class MacAddressUtil {


    /**
     * Only output up to the first line containing HWaddr is read. That line replaces whatever was
     * appended before it. If busybox cannot run or prints no such line, the result is an empty
     * string.
     */
    private static String readIfconfig() {
        StringBuilder ifCon = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec("busybox ifconfig");

            InputStreamReader inputReader = new InputStreamReader(process.getInputStream());
            BufferedReader buffReader = new BufferedReader(inputReader);

            String line;
            while (true) {
                line = buffReader.readLine();
                if (line == null || line.contains("HWaddr")) {
                    break;
                }
                ifCon.append(line);
            }
            buffReader.close();
            process.destroy();

            // 没有 HWaddr 行时 line 为 null, 返回空串
            ifCon = new StringBuilder(line == null ? "" : line);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ifCon.toString();
    }
    public static String getMacAddress() {

        String macSerial;
        String str;

        str = readIfconfig();

        if (str.equals("")) return getMacByInterfaceRegex("eth[0-9]+");

        macSerial = str;
        if (str.length() > 0 && str.contains("HWaddr")) {
            // Takes the text after "HWaddr" (6 characters) and drops the line's final character;
            // spaces are removed afterwards, so a leading space does not remain.
            macSerial = str.substring(str.indexOf("HWaddr") + 6, str.length() - 1);
        }

        macSerial = macSerial.replaceAll(":", "-");
        // 当字符串中有空格时将其去掉
        macSerial = macSerial.replaceAll(" ", "");

        return macSerial;
    }





    public static String getMacByInterfaceRegex(String interFaceRegex) {
        try {
            Method get = NetworkInterface.class.getMethod("getHardwareAddress");

            Enumeration<NetworkInterface> interfaces= NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()){
                NetworkInterface intF=interfaces.nextElement();

                // getHardwareAddress is reached through reflection; interfaces for which it
                // returns null are skipped.
                byte[] bytes=(byte[])get.invoke(intF);

                if(bytes != null){
                    // Names are compared in lower case, so "ETH0" also matches eth[0-9]+, and the
                    // first match in enumeration order wins.
                    String name =  intF.getName().toLowerCase(Locale.CHINA);
                    String mac = formatMac(bytes);
                    if(name.matches(interFaceRegex)){
                        return mac;
                    }
                }
            }
            // No match returns an empty string, as does any exception, such as a null interface
            // enumeration.
            return "";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    private static String formatMac(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            if (buf.length() > 0) buf.append('-');
            // %02X on a Byte treats negative values as unsigned, so bytes 0x0A and -1 format as
            // "0A-FF".
            buf.append(String.format("%02X", b));
        }
        return buf.toString();
    }

}
