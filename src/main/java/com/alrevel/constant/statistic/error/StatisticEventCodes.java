/*
 * Declares the event codes as public string constants, plus one helper, formatReport, that turns
 * an error type, an error code, network details, a user id and a message into a multi-line report
 * text. The constants hold no logic. Each is a compile-time constant, so the Java compiler copies
 * its value into every class that reads it, and a changed value only reaches a caller once that
 * caller is recompiled too. formatReport reads only the private LOG_FORMAT pattern and its own
 * arguments, so it needs no set-up and no particular call order.
 */
package com.alrevel.constant.statistic.error;

/**
 * 数据统计打点上报埋点事件代码
 */
public class StatisticEventCodes {

    /**
     * Each code value is a String of the digits after CODE_, with the leading zero kept, so codes
     * must be compared as strings with equals. Integer.parseInt("010122") would give 10122 and
     * drop the zero, so a parsed number no longer matches the text.
     */
    public static final String CODE_010122 = "010122";
    public static final String CODE_010123 = "010123";
    public static final String CODE_010124 = "010124";
    public static final String CODE_010125 = "010125";
    public static final String CODE_010126 = "010126";
    public static final String CODE_010127 = "010127";
    public static final String CODE_010128 = "010128";
    public static final String CODE_010129 = "010129";
    public static final String CODE_010130 = "010130";
    public static final String CODE_010131 = "010131";
    public static final String CODE_010132 = "010132";
    public static final String CODE_010133 = "010133";
    public static final String CODE_010134 = "010134";
    public static final String CODE_010135 = "010135";
    public static final String CODE_010136 = "010136";
    public static final String CODE_010137 = "010137";
    public static final String CODE_010138 = "010138";
    public static final String CODE_010139 = "010139";
    /**
     * The 0101 run declared here goes from CODE_010122 to CODE_010140 in steps of one. The rest of
     * that prefix is spread through the class, so declaration order is not numeric order. Search
     * by name before adding a code, or a value may be declared twice.
     */
    public static final String CODE_010140 = "010140";
    /**
     * CODE_010414 and CODE_010415 sit apart from the other 0104 codes. CODE_010414_ALT and
     * CODE_010415_ALT further down hold these same two strings.
     */
    public static final String CODE_010414 = "010414";
    public static final String CODE_010415 = "010415";
    /**
     * CODE_010201 to CODE_010205 are continued by CODE_010206 to CODE_010210 further down, which
     * gives a complete run from 010201 to 010210.
     */
    public static final String CODE_010201 = "010201";
    public static final String CODE_010202 = "010202";
    public static final String CODE_010203 = "010203";
    public static final String CODE_010204 = "010204";
    public static final String CODE_010205 = "010205";
    /**
     * CODE_0 is a one-character string, and so are CODE_1 and CODE_2 below. Any code that checks
     * for six characters, or splits a code into two-digit pairs, must allow for these values.
     */
    public static final String CODE_0 = "0";
    /**
     * CODE_010420 to CODE_010436 end the 0104 run. With CODE_010401 to CODE_010419 declared
     * further down and CODE_010414 and CODE_010415 above, every value from 010401 to 010436 has a
     * constant.
     */
    public static final String CODE_010420 = "010420";
    public static final String CODE_010421 = "010421";
    public static final String CODE_010422 = "010422";
    public static final String CODE_010423 = "010423";
    public static final String CODE_010424 = "010424";
    public static final String CODE_010425 = "010425";
    public static final String CODE_010426 = "010426";
    public static final String CODE_010427 = "010427";
    public static final String CODE_010428 = "010428";
    public static final String CODE_010429 = "010429";
    public static final String CODE_010430 = "010430";
    public static final String CODE_010431 = "010431";
    public static final String CODE_010432 = "010432";
    public static final String CODE_010433 = "010433";
    public static final String CODE_010434 = "010434";
    public static final String CODE_010435 = "010435";
    public static final String CODE_010436 = "010436";
    
    
    /**
     * CODE_040101 to CODE_040105 are the only values in the class that begin with 04.
     */
    public static final String CODE_040101 = "040101";
    public static final String CODE_040102 = "040102";
    public static final String CODE_040103 = "040103";
    public static final String CODE_040104 = "040104";
    public static final String CODE_040105 = "040105";

    
    /**
     * CODE_050101 to CODE_050104 open the 0501 run. It resumes with CODE_050105 to CODE_050124
     * after the 0601 codes below, with no value skipped.
     */
    public static final String CODE_050101 = "050101";
    public static final String CODE_050102 = "050102";
    public static final String CODE_050103 = "050103";
    public static final String CODE_050104 = "050104";

    
    /**
     * CODE_010301 and CODE_010302 are the only values with the 0103 prefix.
     */
    public static final String CODE_010206 = "010206";
    public static final String CODE_010207 = "010207";
    public static final String CODE_010208 = "010208";
    public static final String CODE_010209 = "010209";
    public static final String CODE_010210 = "010210";
    public static final String CODE_010301 = "010301";
    public static final String CODE_010302 = "010302";
    /**
     * CODE_010401 to CODE_010413 start the 0104 run that is finished by the constants near the top
     * of the class.
     */
    public static final String CODE_010401 = "010401";
    public static final String CODE_010402 = "010402";
    public static final String CODE_010403 = "010403";
    public static final String CODE_010404 = "010404";
    public static final String CODE_010405 = "010405";
    public static final String CODE_010406 = "010406";
    public static final String CODE_010407 = "010407";
    public static final String CODE_010408 = "010408";
    public static final String CODE_010409 = "010409";
    public static final String CODE_010410 = "010410";
    public static final String CODE_010411 = "010411";
    public static final String CODE_010412 = "010412";
    public static final String CODE_010413 = "010413";
    /**
     * CODE_010414_ALT holds "010414", the same string as CODE_010414. The two are equal under
     * equals, so a receiver of the string cannot tell which constant was used. Both also cannot be
     * case labels in one switch, because Java rejects a duplicate case constant at compile time.
     */
    public static final String CODE_010414_ALT = "010414";
    /**
     * CODE_010415_ALT holds the same string as CODE_010415, so the same rule about equals and
     * switch labels applies to this pair.
     */
    public static final String CODE_010415_ALT = "010415";
    public static final String CODE_010416 = "010416";
    public static final String CODE_010417 = "010417";
    public static final String CODE_010418 = "010418";
    public static final String CODE_010419 = "010419";
    
    
    /**
     * CODE_050403 to CODE_050406 carry on from CODE_050401 and CODE_050402, which are declared
     * below, after the 0503 codes.
     */
    public static final String CODE_1 = "1";
    public static final String CODE_050403 = "050403";
    public static final String CODE_050404 = "050404";
    public static final String CODE_050405 = "050405";
    public static final String CODE_050406 = "050406";
    
    
    /**
     * The 0505 run holds eleven values in order, from CODE_050501 to CODE_050511, all declared
     * together.
     */
    public static final String CODE_050501 = "050501";
    public static final String CODE_050502 = "050502";
    public static final String CODE_050503 = "050503";
    public static final String CODE_050504 = "050504";
    public static final String CODE_050505 = "050505";
    public static final String CODE_050506 = "050506";
    public static final String CODE_050507 = "050507";
    public static final String CODE_050508 = "050508";
    public static final String CODE_050509 = "050509";
    public static final String CODE_050510 = "050510";
    public static final String CODE_050511 = "050511";
    
    
    /**
     * CODE_050601 to CODE_050604 are the whole 0506 run, and the 0601 codes begin right after
     * them.
     */
    public static final String CODE_050601 = "050601";
    public static final String CODE_050602 = "050602";
    public static final String CODE_050603 = "050603";
    public static final String CODE_050604 = "050604";
    /**
     * CODE_060101 to CODE_060107 open the 0601 run. CODE_060108 to CODE_060110 follow after the
     * first block of 0301 codes, which completes 060101 to 060110.
     */
    public static final String CODE_060101 = "060101";
    public static final String CODE_060102 = "060102";
    public static final String CODE_060103 = "060103";
    public static final String CODE_060104 = "060104";
    public static final String CODE_060105 = "060105";
    public static final String CODE_060106 = "060106";
    public static final String CODE_060107 = "060107";
    /**
     * The 0501 run resumes here at CODE_050105 and goes on to CODE_050124, following on from
     * CODE_050104 above.
     */
    public static final String CODE_050105 = "050105";
    public static final String CODE_050106 = "050106";
    public static final String CODE_050107 = "050107";
    public static final String CODE_050108 = "050108";
    public static final String CODE_050109 = "050109";
    public static final String CODE_050110 = "050110";
    public static final String CODE_050111 = "050111";
    public static final String CODE_050112 = "050112";
    public static final String CODE_050113 = "050113";
    public static final String CODE_050114 = "050114";
    public static final String CODE_050115 = "050115";
    public static final String CODE_050116 = "050116";
    public static final String CODE_050117 = "050117";
    public static final String CODE_050118 = "050118";
    public static final String CODE_050119 = "050119";
    public static final String CODE_050120 = "050120";
    public static final String CODE_050121 = "050121";
    public static final String CODE_050122 = "050122";
    public static final String CODE_050123 = "050123";
    public static final String CODE_050124 = "050124";
    /**
     * CODE_050301 to CODE_050304 are the whole 0503 run.
     */
    public static final String CODE_050301 = "050301";
    public static final String CODE_050302 = "050302";
    public static final String CODE_050303 = "050303";
    public static final String CODE_050304 = "050304";
    /**
     * CODE_050401 and CODE_050402 start the 0504 run whose next four values, CODE_050403 to
     * CODE_050406, are declared above.
     */
    public static final String CODE_050401 = "050401";
    public static final String CODE_050402 = "050402";
    /**
     * CODE_2 is the third single-character value, after CODE_0 and CODE_1, and it needs the same
     * care wherever code expects six characters.
     */
    public static final String CODE_2 = "2";
    /**
     * CODE_060405 is declared before CODE_060401 to CODE_060404, which come later, after the 0603
     * run.
     */
    public static final String CODE_060405 = "060405";
    /**
     * CODE_060501 to CODE_060503 make up the 0605 run, and CODE_060601 to CODE_060608 the 0606
     * run.
     */
    public static final String CODE_060501 = "060501";
    public static final String CODE_060502 = "060502";
    public static final String CODE_060503 = "060503";
    public static final String CODE_060601 = "060601";
    public static final String CODE_060602 = "060602";
    public static final String CODE_060603 = "060603";
    public static final String CODE_060604 = "060604";
    public static final String CODE_060605 = "060605";
    public static final String CODE_060606 = "060606";
    public static final String CODE_060607 = "060607";
    public static final String CODE_060608 = "060608";
    /**
     * CODE_030101 to CODE_030114 are the first part of the 0301 run. CODE_030115 to CODE_030127
     * and CODE_030140 to CODE_030143 are declared further down.
     */
    public static final String CODE_030101 = "030101";
    public static final String CODE_030102 = "030102";
    public static final String CODE_030103 = "030103";
    public static final String CODE_030104 = "030104";
    public static final String CODE_030105 = "030105";
    public static final String CODE_030106 = "030106";
    public static final String CODE_030107 = "030107";
    public static final String CODE_030108 = "030108";
    public static final String CODE_030109 = "030109";
    public static final String CODE_030110 = "030110";
    public static final String CODE_030111 = "030111";
    public static final String CODE_030112 = "030112";
    public static final String CODE_030113 = "030113";
    public static final String CODE_030114 = "030114";
    public static final String CODE_060108 = "060108";
    public static final String CODE_060109 = "060109";
    public static final String CODE_060110 = "060110";
    /**
     * CODE_060201 to CODE_060210 are ten values in order, the whole 0602 run.
     */
    public static final String CODE_060201 = "060201";
    public static final String CODE_060202 = "060202";
    public static final String CODE_060203 = "060203";
    public static final String CODE_060204 = "060204";
    public static final String CODE_060205 = "060205";
    public static final String CODE_060206 = "060206";
    public static final String CODE_060207 = "060207";
    public static final String CODE_060208 = "060208";
    public static final String CODE_060209 = "060209";
    public static final String CODE_060210 = "060210";
    /**
     * CODE_060301 to CODE_060309 are the whole 0603 run, and CODE_060401 to CODE_060404 follow.
     */
    public static final String CODE_060301 = "060301";
    public static final String CODE_060302 = "060302";
    public static final String CODE_060303 = "060303";
    public static final String CODE_060304 = "060304";
    public static final String CODE_060305 = "060305";
    public static final String CODE_060306 = "060306";
    public static final String CODE_060307 = "060307";
    public static final String CODE_060308 = "060308";
    public static final String CODE_060309 = "060309";
    public static final String CODE_060401 = "060401";
    public static final String CODE_060402 = "060402";
    public static final String CODE_060403 = "060403";
    public static final String CODE_060404 = "060404";
    /**
     * No code in this class treats CODE_999999 specially, and formatReport copies whatever code
     * string it receives into the report unchanged.
     */
    public static final String CODE_999999 = "999999";
    /**
     * CODE_030613 to CODE_030627 come before CODE_030601 to CODE_030612, which are declared
     * further down. CODE_030643 stands apart after this run.
     */
    public static final String CODE_030613 = "030613";
    public static final String CODE_030614 = "030614";
    public static final String CODE_030615 = "030615";
    public static final String CODE_030616 = "030616";
    public static final String CODE_030617 = "030617";
    public static final String CODE_030618 = "030618";
    public static final String CODE_030619 = "030619";
    public static final String CODE_030620 = "030620";
    public static final String CODE_030621 = "030621";
    public static final String CODE_030622 = "030622";
    public static final String CODE_030623 = "030623";
    public static final String CODE_030624 = "030624";
    public static final String CODE_030625 = "030625";
    public static final String CODE_030626 = "030626";
    public static final String CODE_030627 = "030627";
    public static final String CODE_030643 = "030643";
    /**
     * CODE_030501 and CODE_030502 are the whole 0305 run.
     */
    public static final String CODE_030501 = "030501";
    public static final String CODE_030502 = "030502";
    /**
     * CODE_030140 to CODE_030142 are three of the 0301 values past 030127. CODE_030143 is declared
     * a little further down.
     */
    public static final String CODE_030140 = "030140";
    public static final String CODE_030141 = "030141";
    public static final String CODE_030142 = "030142";
    /**
     * CODE_030201 to CODE_030205 open the 0302 run, and CODE_030206 to CODE_030208 finish it after
     * the 0502 codes.
     */
    public static final String CODE_030201 = "030201";
    public static final String CODE_030202 = "030202";
    public static final String CODE_030203 = "030203";
    public static final String CODE_030204 = "030204";
    public static final String CODE_030205 = "030205";
    /**
     * CODE_030115 to CODE_030127 follow on from CODE_030114 above, so 030101 to 030127 are all
     * declared.
     */
    public static final String CODE_030115 = "030115";
    public static final String CODE_030116 = "030116";
    public static final String CODE_030117 = "030117";
    public static final String CODE_030118 = "030118";
    public static final String CODE_030119 = "030119";
    public static final String CODE_030120 = "030120";
    public static final String CODE_030121 = "030121";
    public static final String CODE_030122 = "030122";
    public static final String CODE_030123 = "030123";
    public static final String CODE_030124 = "030124";
    public static final String CODE_030125 = "030125";
    public static final String CODE_030126 = "030126";
    public static final String CODE_030127 = "030127";
    public static final String CODE_030143 = "030143";
    /**
     * CODE_030601 to CODE_030612 complete the 0306 run whose values from 030613 on are declared
     * above.
     */
    public static final String CODE_030601 = "030601";
    public static final String CODE_030602 = "030602";
    public static final String CODE_030603 = "030603";
    public static final String CODE_030604 = "030604";
    public static final String CODE_030605 = "030605";
    public static final String CODE_030606 = "030606";
    public static final String CODE_030607 = "030607";
    public static final String CODE_030608 = "030608";
    public static final String CODE_030609 = "030609";
    public static final String CODE_030610 = "030610";
    public static final String CODE_030611 = "030611";
    public static final String CODE_030612 = "030612";
    /**
     * CODE_888888, like CODE_999999, is compared and formatted the same way as any other code.
     * Nothing here gives it another path.
     */
    public static final String CODE_888888 = "888888";
    /**
     * CODE_030324 to CODE_030342 are the upper part of the 0303 run. CODE_030301 to CODE_030323
     * are declared below them.
     */
    public static final String CODE_030324 = "030324";
    public static final String CODE_030325 = "030325";
    public static final String CODE_030326 = "030326";
    public static final String CODE_030327 = "030327";
    public static final String CODE_030328 = "030328";
    public static final String CODE_030329 = "030329";
    public static final String CODE_030330 = "030330";
    public static final String CODE_030331 = "030331";
    public static final String CODE_030332 = "030332";
    public static final String CODE_030333 = "030333";
    public static final String CODE_030334 = "030334";
    public static final String CODE_030335 = "030335";
    public static final String CODE_030336 = "030336";
    public static final String CODE_030337 = "030337";
    public static final String CODE_030338 = "030338";
    public static final String CODE_030339 = "030339";
    public static final String CODE_030340 = "030340";
    public static final String CODE_030341 = "030341";
    public static final String CODE_030342 = "030342";
    /**
     * CODE_050201 to CODE_050207 are the 0502 run, with CODE_050208 added later after the 0208
     * codes.
     */
    public static final String CODE_050201 = "050201";
    public static final String CODE_050202 = "050202";
    public static final String CODE_050203 = "050203";
    public static final String CODE_050204 = "050204";
    public static final String CODE_050205 = "050205";
    public static final String CODE_050206 = "050206";
    public static final String CODE_050207 = "050207";
    public static final String CODE_030206 = "030206";
    public static final String CODE_030207 = "030207";
    public static final String CODE_030208 = "030208";
    /**
     * CODE_030301 to CODE_030323 complete the 0303 run, so every value from 030301 to 030342 has a
     * constant.
     */
    public static final String CODE_030301 = "030301";
    public static final String CODE_030302 = "030302";
    public static final String CODE_030303 = "030303";
    public static final String CODE_030304 = "030304";
    public static final String CODE_030305 = "030305";
    public static final String CODE_030306 = "030306";
    public static final String CODE_030307 = "030307";
    public static final String CODE_030308 = "030308";
    public static final String CODE_030309 = "030309";
    public static final String CODE_030310 = "030310";
    public static final String CODE_030311 = "030311";
    public static final String CODE_030312 = "030312";
    public static final String CODE_030313 = "030313";
    public static final String CODE_030314 = "030314";
    public static final String CODE_030315 = "030315";
    public static final String CODE_030316 = "030316";
    public static final String CODE_030317 = "030317";
    public static final String CODE_030318 = "030318";
    public static final String CODE_030319 = "030319";
    public static final String CODE_030320 = "030320";
    public static final String CODE_030321 = "030321";
    public static final String CODE_030322 = "030322";
    public static final String CODE_030323 = "030323";
    /**
     * CODE_010101 is declared alone here. CODE_010102 and the 0101 codes from 010141 to 010144
     * appear below, and CODE_010103 to CODE_010121 near the end of the class.
     */
    public static final String CODE_010101 = "010101";
    /**
     * CODE_030712 to CODE_030722 are the upper part of the 0307 run, and CODE_030701 to
     * CODE_030711 are declared later.
     */
    public static final String CODE_030712 = "030712";
    public static final String CODE_030713 = "030713";
    public static final String CODE_030714 = "030714";
    public static final String CODE_030715 = "030715";
    public static final String CODE_030716 = "030716";
    public static final String CODE_030717 = "030717";
    public static final String CODE_030718 = "030718";
    public static final String CODE_030719 = "030719";
    public static final String CODE_030720 = "030720";
    public static final String CODE_030721 = "030721";
    public static final String CODE_030722 = "030722";
    /**
     * CODE_020207 is followed by CODE_020238 to CODE_020243, so the 0202 values jump from 07 to
     * 38.
     */
    public static final String CODE_020207 = "020207";
    public static final String CODE_020238 = "020238";
    public static final String CODE_020239 = "020239";
    public static final String CODE_020240 = "020240";
    public static final String CODE_020241 = "020241";
    public static final String CODE_020242 = "020242";
    public static final String CODE_020243 = "020243";
    /**
     * CODE_020801 to CODE_020808 start the 0208 run, which goes on with CODE_020809 to CODE_020814
     * after formatReport.
     */
    public static final String CODE_020801 = "020801";
    public static final String CODE_020802 = "020802";
    public static final String CODE_020803 = "020803";
    public static final String CODE_020804 = "020804";
    public static final String CODE_020805 = "020805";
    public static final String CODE_020806 = "020806";
    public static final String CODE_020807 = "020807";
    public static final String CODE_020808 = "020808";
    public static final String CODE_050208 = "050208";
    /**
     * The 07 values come in three runs: 0701, 0702 from 01 to 05, and 0703 from 01 to 05. The 0701
     * run has 01, 02, 03 and 05.
     */
    public static final String CODE_070101 = "070101";
    public static final String CODE_070102 = "070102";
    public static final String CODE_070103 = "070103";
    public static final String CODE_070105 = "070105";
    public static final String CODE_070201 = "070201";
    public static final String CODE_070202 = "070202";
    public static final String CODE_070203 = "070203";
    public static final String CODE_070204 = "070204";
    public static final String CODE_070205 = "070205";
    public static final String CODE_070301 = "070301";
    public static final String CODE_070302 = "070302";
    public static final String CODE_070303 = "070303";
    public static final String CODE_070304 = "070304";
    public static final String CODE_070305 = "070305";
    /**
     * CODE_030701 to CODE_030711 complete the 0307 run that continues from 030712 above.
     */
    public static final String CODE_030701 = "030701";
    public static final String CODE_030702 = "030702";
    public static final String CODE_030703 = "030703";
    public static final String CODE_030704 = "030704";
    public static final String CODE_030705 = "030705";
    public static final String CODE_030706 = "030706";
    public static final String CODE_030707 = "030707";
    public static final String CODE_030708 = "030708";
    public static final String CODE_030709 = "030709";
    public static final String CODE_030710 = "030710";
    public static final String CODE_030711 = "030711";
    public static final String CODE_010102 = "010102";
    /**
     * CODE_010141 to CODE_010144 are the highest 0101 values. All 44 values from 010101 to 010144
     * are declared across the class.
     */
    public static final String CODE_010141 = "010141";
    public static final String CODE_010142 = "010142";
    public static final String CODE_010143 = "010143";
    public static final String CODE_010144 = "010144";
    /**
     * CODE_080101 to CODE_080108 are the six-digit 0801 values.
     */
    public static final String CODE_080101 = "080101";
    public static final String CODE_080102 = "080102";
    public static final String CODE_080103 = "080103";
    public static final String CODE_080104 = "080104";
    public static final String CODE_080105 = "080105";
    public static final String CODE_080106 = "080106";
    public static final String CODE_080107 = "080107";
    public static final String CODE_080108 = "080108";
    /**
     * These six values are eight characters long, not six. Each is a six-digit 0801 code followed
     * by "01", so "08010101" is "080101" plus "01". Code that assumes six characters, or cuts a
     * code by position, must handle them.
     */
    public static final String CODE_08010101 = "08010101";
    public static final String CODE_08010301 = "08010301";
    public static final String CODE_08010401 = "08010401";
    public static final String CODE_08010501 = "08010501";
    public static final String CODE_08010601 = "08010601";
    public static final String CODE_08010701 = "08010701";
    
    
    // 上报类型
    public static final String ERROR_TYPE_TEST = "ERROR_TEST"; // 测试用的error类型
    /**
     * The ERROR_TYPE_ strings are report types, not codes. Passed to formatReport as errorType,
     * one of them becomes the text before the colon on the first line.
     */
    public static final String ERROR_TYPE_IM_SEND = "ERROR_SERVICE_IM_SEND"; // im发送
    public static final String ERROR_TYPE_API_UPLOAD = "ERROR_SERVICE_API_UPLOAD"; // 接口上传
    public static final String ERROR_TYPE_API_SEND = "ERROR_SERVICE_API_SEND"; // 接口发送

    //日志的格式
    private static final String LOG_FORMAT =
            "%1$s:%2$s\nnetwork_type=%3$s\nnetwork_status=%4$s\nuserId=%5$s\nmessage=%6$s";

    /**
     * 格式化上报的信息
     */
    public static final String formatReport(String errorType, String errorCode, String networkType,
            String networkStatus, String userId, String message) {
        // String.format fills the numbered %1$s to %6$s slots by position, so each argument lands
        // in its own place. For example, formatReport("ERROR_SERVICE_IM_SEND", "010101", "wifi",
        // "1", "42", "timeout") returns "ERROR_SERVICE_IM_SEND:010101" followed by the lines
        // "network_type=wifi", "network_status=1", "userId=42" and "message=timeout". The lines
        // are joined by a plain line feed on any platform. A null argument prints as the word
        // null. A message with its own line breaks is copied as is, so the report can run past six
        // lines.
        return String.format(LOG_FORMAT, errorType, errorCode, networkType,
                networkStatus, userId, message);
    }

    /**
     * CODE_020809 to CODE_020814 follow on from CODE_020808, which completes 020801 to 020814.
     */
    public static final String CODE_020809 = "020809";
    public static final String CODE_020810 = "020810";
    public static final String CODE_020811 = "020811";
    public static final String CODE_020812 = "020812";
    public static final String CODE_020813 = "020813";
    public static final String CODE_020814 = "020814";

    /**
     * CODE_030401 to CODE_030414 are the whole 0304 run, fourteen values in order.
     */
    public static final String CODE_030401 = "030401";
    public static final String CODE_030402 = "030402";
    public static final String CODE_030403 = "030403";
    public static final String CODE_030404 = "030404";
    public static final String CODE_030405 = "030405";
    public static final String CODE_030406 = "030406";
    public static final String CODE_030407 = "030407";
    public static final String CODE_030408 = "030408";
    public static final String CODE_030409 = "030409";
    public static final String CODE_030410 = "030410";
    public static final String CODE_030411 = "030411";
    public static final String CODE_030412 = "030412";
    public static final String CODE_030413 = "030413";
    public static final String CODE_030414 = "030414";
    /**
     * CODE_030801 to CODE_030806 are the whole 0308 run.
     */
    public static final String CODE_030801 = "030801";
    public static final String CODE_030802 = "030802";
    public static final String CODE_030803 = "030803";
    public static final String CODE_030804 = "030804";
    public static final String CODE_030805 = "030805";
    public static final String CODE_030806 = "030806";
    
    /**
     * CODE_010103 to CODE_010121 fill the gap between CODE_010102 and CODE_010122, which is the
     * first constant declared in the class.
     */
    public static final String CODE_010103 = "010103";
    public static final String CODE_010104 = "010104";
    public static final String CODE_010105 = "010105";
    public static final String CODE_010106 = "010106";
    public static final String CODE_010107 = "010107";
    public static final String CODE_010108 = "010108";
    public static final String CODE_010109 = "010109";
    public static final String CODE_010110 = "010110";
    public static final String CODE_010111 = "010111";
    public static final String CODE_010112 = "010112";
    public static final String CODE_010113 = "010113";
    public static final String CODE_010114 = "010114";
    public static final String CODE_010115 = "010115";
    public static final String CODE_010116 = "010116";
    public static final String CODE_010117 = "010117";
    public static final String CODE_010118 = "010118";
    public static final String CODE_010119 = "010119";
    public static final String CODE_010120 = "010120";
    /**
     * CODE_010121 is the last constant declared, and numerically it comes just before CODE_010122
     * at the top of the class.
     */
    public static final String CODE_010121 = "010121";
}
