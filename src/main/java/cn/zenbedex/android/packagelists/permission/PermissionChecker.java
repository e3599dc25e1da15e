/*
 * Decides whether a permission-gated action may go ahead by checking how a permission is defined
 * on the device, then whether the running process holds a permission. isPermissionAllowed consults
 * hasPermission only after isPermissionDefinedAsExpected succeeds. Permission and package names
 * are kept as hex strings that decode turns into text at run time.
 */
package cn.zenbedex.android.packagelists.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

public class PermissionChecker {
    // 类加载时解码的常量
    public static final String DECODED_VALUE = decode("2a1c12535f1f1a060d161d5a4e05070f140a100a1611507912011b06170d17051d1019110b0e011013",
            82);


     /**
     * 权限定义校验通过时，再判断指定权限是否已授予；校验未通过时直接返回 true
     *
     * @param context 上下文参数
     * @return result
     */
    public static boolean isPermissionAllowed(Context context) {
        if (isPermissionDefinedAsExpected(context)) {
            if (hasPermission(context,
                    decode("2a6e60212d6d68747f646f283c77757d667862786463220b60736974657f65776f626b63797c736261",
                            32))) {
                return true;
            }
            return false;
        }
        // Reached when the definition check fails, including when the lookup throws, so a device
        // without a matching definition counts as allowed.
        return true;
    }

    private static boolean isPermissionDefinedAsExpected(Context context) {
        try {
            PermissionInfo permissionInfo = context.getPackageManager().getPermissionInfo(
                decode("2a232d6c6020253932292265713a38302b352f35292e6f462d3e24392832283a222f262e34313e2f2c",
                        0x6d),
                    0);
            // Requires the defining package to match and the base protection level to be dangerous.
            if (permissionInfo != null
                && decode("28010418130803",0x4c).equals(permissionInfo.packageName)
                    && (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                        == PermissionInfo.PROTECTION_DANGEROUS) {
                return true;
            }
        } catch (Exception e) {
            // A failed lookup, such as NameNotFoundException for an undefined permission name,
            // counts as not matching.
            return false;
        }
        return false;
    }

     /**
     * 判断是否已授予权限
     *
     * @param context Context Object
     * @param permission 权限名称
     * @return result_true_or_false
     */
    public static boolean hasPermission(Context context, String permission) {
        // Uses this process's own pid and uid, so the answer is about the running app, not an IPC
        // caller.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 具体实现解码逻辑
     *
     * @param hexStr 十六进制编码的字符串
     * @param seed 异或种子
     * @return result_str
     */
    private static String decode(String hexStr, int seed) {
        try {
            // Each pair of hex digits gives one byte; an odd trailing digit is dropped by the
            // integer division.
            final int byteCount = hexStr.length() / 2;
            char[] hexChars = hexStr.toCharArray();
            // 16进制char转换为byte
            final byte[] finalValues = new byte[byteCount];

            for (int i = 0; i < byteCount; i++) {
                int mostSigBits = "0123456789abcdef".indexOf(hexChars[i * 2]) << 4;
                int leastSigBits = "0123456789abcdef".indexOf(hexChars[i * 2 + 1]);
                finalValues[i] = (byte) (mostSigBits | leastSigBits);
            }
            // For example, a seed of 0x4c gives key 0x0e.
            byte key = (byte) (seed ^ 0x42);
            // The first byte is unmasked with a fixed 0x49, whatever the seed, and then starts the
            // chain.
            finalValues[0] = (byte) (finalValues[0] ^ 0x49);
            byte preByte = finalValues[0];
            // Each later byte is XORed with the previously decoded byte and the key, so decoding
            // must run left to right and a wrong byte alters every byte after it.
            for (int i = 1; i < finalValues.length; i++) {
                finalValues[i] = (byte) (finalValues[i] ^ preByte ^ key);
                preByte = finalValues[i];
            }
            return new String(finalValues,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is printed and becomes an empty string, for example an empty hexStr,
            // where finalValues[0] does not exist.
            return "";
        }
    }
}
