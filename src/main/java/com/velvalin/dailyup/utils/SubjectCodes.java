/*
 * Maps two-letter subject codes to Chinese display names and to numeric subject ids, using two
 * parallel if-else chains over the same twelve codes. A code that matches nothing, including null,
 * yields an empty name or id 0, so a new code must be added to both methods together.
 */
package com.velvalin.dailyup.utils;

public class SubjectCodes {
    public static String getSubjectName(String subCode){
        String codeName = "";
        // Calling equals on the literal lets a null code fall through to the default.
        if ("YW".equals(subCode)){
            codeName = "语文";
        }else if ("SX".equals(subCode)){
            codeName = "数学";
        }else if ("YY".equals(subCode)){
            codeName = "英语";
        }else if ("WL".equals(subCode)){
            codeName = "物理";
        }else if ("HX".equals(subCode)){
            codeName = "化学";
        }else if ("SW".equals(subCode)){
            codeName = "生物";
        }else if ("ZZ".equals(subCode)){
            codeName = "政治";
        }else if ("LS".equals(subCode)){
            codeName = "历史";
        }else if ("DL".equals(subCode)){
            codeName = "地理";
        }else if ("SP".equals(subCode)){
            codeName = "思想品德";
        }else if ("KX".equals(subCode)){
            codeName = "科学";
        }else if ("XJ".equals(subCode)){
            codeName = "信息技术";
        }
        return codeName;
    }

    /**
     * Ids are not sequential: YW to DL map to 1 through 9, while SP, KX and XJ map to 27, 26 and
     * 33.
     */
    public static int getSubjectId(String subCode){
        int id = 0;
        if ("YW".equals(subCode)){
            id = 1;
        }else if ("SX".equals(subCode)){
            id = 2;
        }else if ("YY".equals(subCode)){
            id = 3;
        }else if ("WL".equals(subCode)){
            id = 4;
        }else if ("HX".equals(subCode)){
            id = 5;
        }else if ("SW".equals(subCode)){
            id = 6;
        }else if ("ZZ".equals(subCode)){
            id = 7;
        }else if ("LS".equals(subCode)){
            id = 8;
        }else if ("DL".equals(subCode)){
            id = 9;
        }else if ("SP".equals(subCode)){
            id = 27;
        }else if ("KX".equals(subCode)){
            id = 26;
        }else if ("XJ".equals(subCode)){
            id = 33;
        }
        return id;
    }
}
