/*
 * Returns a fixed JSON preload table for an ad type after normalizing the type through AdTypeUtil.
 * Unified interstitials get eight entries and splash ads get two; every other type gets an empty
 * object. Each entry's value is a string holding its own JSON object, with an id equal to the
 * outer key and a data string that this code returns without reading.
 */
package com.qq.e.comm.plugin.interaction;

import com.qq.e.comm.plugin.constants.AdType;

/**
 * Has only static content. The tables are compile-time string constants, so each call returns the
 * same text.
 */
public class PreloadConfig {
    /**
     * Returns text, not parsed JSON. A caller must parse the outer object, then parse each value
     * again to reach id and data.
     */
    public static String getPreloadJson(AdType adType) {
        // Normalizing first lets alias types share a table. INTERSTITIAL3 maps to
        // UNIFIED_INTERSTITIAL and receives the eight-entry table, while INTERSTITIAL3_FULL maps
        // to UNIFIED_INTERSTITIAL_FULLSCREEN, which has no case and falls through to the empty
        // object.
        adType = AdTypeUtil.normalizeAdType(adType);
        // A null type passes through normalization unchanged, and switching on a null enum throws
        // NullPointerException.
        switch (adType) {
            // Keys cover every combination of three booleans, written as comma-separated
            // true/false words, so an entry is found by joining three flags in the same order.
            case UNIFIED_INTERSTITIAL:
                // The triple-escaped quotes in the source become \" in the text, so at the JSON
                // level each value is a string and not a nested object. For example, the key
                // "true,false,true" maps to a string that parses to an object with id
                // "true,false,true" and its data value. Each id repeats its key. The pieces are
                // concatenated without newlines, so the spaces inside the quotes are only padding.
                return "{"
                        + "    \"true,true,true\": \"{"
                        + "        \\\"id\\\": \\\"true,true,true\\\","
                        + "        \\\"data\\\": \\\"W8IBAg25CckC_D-RPWhhDgFVu3OUEboUo6RbMw6RA8Vl8-4dtuAoOQ72XlM9op0bgSWVxnMcnZZfakabF9ordKPglhgt1YcR11IXmuxtS0wKOLZ_BT6XUYzy-9TWULBhzB8tqdnl9fKhwRzxDLMLHm0WidjKWFaVlgKF2fALM5rSPHGzZKZyIEDlBZos4c3hCsalLqow2JUNvGLqPZjU_zCR0IB1SBgsL-vVbMGoiyTv0Tu5MVHwQhOWpHTuMzfrtPz5wgOcT5PH6RYirDbQv_9EytGKNFvEAmzFjnukxkVfJRp1gBNbgy2CZfaJkKTuCG9NTBlhQ4ni_IjeR08qxJwxwobRXSwTF7JpZs3SW8-pkPhJZtxmfKbln2vhhPyCqLKLJxHOJgbIazYhBdv_Zur1wiNhuMapzupunrCt_LxxBnS_cUbjpyaLPgjUemjmyqMcdA\\\""
                        + "    }\","
                        + "    \"true,true,false\": \"{"
                        + "        \\\"id\\\": \\\"true,true,false\\\","
                        + "        \\\"data\\\": \\\"W8IBAs-PhxIuzweOtnXDefE4bmnjZf2n_jwLebIUmoIx5VbBI1VQw13dtjfp077Xwlv0rZvJabLxvi5JLLGuHLCRp2-PFmbSPTqskt45U1DGLZ1yXMsD3PF3lDkl1AFB8LKHw0zbqgpWDuS4UJD3RIuaaNqfy7XkUIraXxIj5auLleqAkqQwMhvvtyMyRh-_-T7ctgmRw42B3bS_9p52cnNBJpyRxtjd6T1WHS8Cityn91cuf_DQaWzzbPWVJN3j5xk0IoFE5wCFCIIesiEo4lNzTaGo7zd3TLUxKz0eMojrIPVenHHExPfSQ8XSWWdIasPdD6kuYkqXFiujKuw8HotuzHOjzhL2LLOa7crqcxurKDITDvliUln2bSZxiBMECJEAlNaxnC9MpId4nHDya0QpQ--JY-FIOXE-cmgWT485Ci06zKxr1UJqFDeFtYgGSFCXl6hg406QiziXDwcWTIhtaxk\\\""
                        + "    }\","
                        + "    \"true,false,true\": \"{"
                        + "        \\\"id\\\": \\\"true,false,true\\\","
                        + "        \\\"data\\\": \\\"W8IBAgSoCKBMVBh9gbzdBuFTY8I7U3_VrgTllxS0lKfjmd0lLVXlJDfzjnfFEAv2WozhxU9NA01P4jOucDBIbC3h_PhotdlRbxsEJ2uG1KF_35DgjYGwZImgzwubmj4GFKtjPPdRdlJ6YD0iHDluHIijSjpCBXkGmy-zCS4DHym5kCqmup5uogBz9fM-x1VovUxM_JyXmFEZ1RYQ22Pr_T22NP88zCKqu3tFfUtfZMPFu_5RD1HTmkcCgYinTGjF4o3MaKmlb0fXBHJqTC5Idhh-sY-V3b3sNHo8CpcR2yNR60Qp1vXNZ5sVQgRwrAiL304p6L5VmqxXFKAbBzdD3MiUqlZIX8PWWCPTQp8Yvx81BGr0ZCBZb6DeO-yegOAJEwqPEzhkqJJfMrHy-coIY50jHYgrugEThbolUpTKZTViiIljIlMCIlhI6DDNt6nEzlz5VA\\\""
                        + "    }\","
                        + "    \"true,false,false\": \"{"
                        + "        \\\"id\\\": \\\"true,false,false\\\","
                        + "        \\\"data\\\": \\\"W8IBAsbXvJGJlcXihkfT3RABdW3Eefu6QGHBDxcGa39EU3T42EYuMhIz7J0pBLQk5HSBmL0eF33bTTMZIKHRIO4qM8NMoIFM4FyNcK5YoTsCgKC_ecs3K3SCG-YME66v_jK7S1QyT6XQJYZeH8RQalbugV-7VSrkmOQAUovyL2b3dYO-YNFBX7F5rsw82Vix_5_S9HvX4NsdePCNyt_ymchzTG54vWqAx4HnC3ORuRcL2QgoIX5SxE6kCM56CJNcVh6b5CRzzhK9hSXjedC5Sn1rMgw0IOupR-VgZgoESCIqRse0lTcUn-slbvzukRh1GTE-eT7BG_hArE46q2WSS3HKzk80oSv9m8fvYEQ7XDpyo5dCSAzhhxFKgjDK9TWBMChWRPUEpEycZgtrr_U5CzRN_RekBOWdRA8k-W52_KPCTyIbYDMeqB-AX6r4l75W4WhcoA\\\""
                        + "    }\","
                        + "    \"false,true,true\": \"{"
                        + "        \\\"id\\\": \\\"false,true,true\\\","
                        + "        \\\"data\\\": \\\"W8IBAiHSrICHffjfoIRxFUXUCpglQhN7kzkKwg88B3ofX4SFoNU0MV5NIetfcKAgmBd-ju5_CSTf1x7BYRQS5O9m1c9XKmVZQ663o0uOdOwraZgN114XcIA0PkMIHuBKXJsTtnInOJqBTOUgBRlFRRjufMfpkLwlj_0jEemuv4jE38Jb3fqDHcwiEBfbWIa1E4BGbZWYYJcTmKGSrIFGVzzrV_E2VxymXrn3PS29ttDjzNef1MrlybcVXQUcid_V040e1lei5HLw_moXFwwY6eM_fNy8xIZ0Mzdj1wDIktE2c0aOA0de-VnRUh3WHm_g1fp43b_C3clk8On_6lWqMo5J807d2keKe3pYoTRYOFPvBb97zWXi1BXBDBu2ytKh_qOFK-x2H51kjUom81gy2a3uWeToz1a6Ej1p1p0VsvAGk-XheH-1pGKwkziWP6Mrgw-7Ug\\\""
                        + "    }\","
                        + "    \"false,true,false\": \"{"
                        + "        \\\"id\\\": \\\"false,true,false\\\","
                        + "        \\\"data\\\": \\\"W8IBAiHy6OHNHI5o9fEJ0ihXInl3Day8yfA1FZvBX5UA7U0NsJHzUAgwVZNfoN2QmnBzjoVIgTuttl-RV_g6WVyExxvJvOKBoA5MTHV8wfmJAW_khKbC54vwjpeffz6nnfB45Y8H_JhXXjznHP0CrldUDGPgfLH6pVPpCJNWzsWscJOYNbv2LGguLYgbqasT4XTGQ78-L4cNO9SCccq5j7Y41Q9zqmtNWpcub7W_Mw0ax4gxBWVPfn2YPSLUhTon6GaKhwxHAqSNExJu2xQ5KK4t6Q-lcTVd-BpHfjH6-Cbs6cFdNOY07iJYk8Gau47fPp0Vu0tHA7XWbrtAzW1OdBB23U9esLRmvkZ6GCBh2XUsSZsDqJ51UdoL_WKd4SikZBeIE791EfdhtUurbr9bz25C19s\\\""
                        + "    }\","
                        + "    \"false,false,true\": \"{"
                        + "        \\\"id\\\": \\\"false,false,true\\\","
                        + "        \\\"data\\\": \\\"W8IBAgyb4Hhu4jpHM7Yee1Km_t3NwZtCSSe26hViq7mpVF2tPfY1Z4sKqXvjJtfmwX_Cyu9SDTVeRqNliYkTITNt53zOwRYALiCZNgZE2fzqmW9gU8mm2RNgI-gnFA4hOV8B48H06TEyUKETDSPxC58S09utqKbELvhKBZ_HZ-uABDfaqwleqlriHfaONbI0P1psZC-R891XgRsWE2eAgGc6-PhvtwCNFfaYeMB1UrykWpthoWsGJjen58mEgCuvPUCZND_wDJwXgd0NgkUI9uRgpDNOQKgzR8GzSZBN92uEnOdd4lyz8OMRlwhc9JT3qpBpqXZS6Xkxgmm9caDqkO7n4dnay542n8rvbG0M1cGrrU8sq8B0pR4OefPMpqh4rKkizA\\\""
                        + "    }\","
                        + "    \"false,false,false\": \"{"
                        + "        \\\"id\\\": \\\"false,false,false\\\","
                        + "        \\\"data\\\": \\\"W8IBAgyb4Hhu4jpHM7Yee1Km_t2qoPSF7PhsNIIWQfTDLmvZsEtShV2N5lEwwdnnQNWGWXzpCAk54GFTRyu0gR0uMAQ09iFUEaDI8U3rRTq_lzCXETFkveXvyYMf5364M5vz45ML0Q1BJTrS2zAHtZ20tfp5bxXaDStJwXNY6kYhlwShd7LzcIflPq__O01y_8iamE-dNU3qBX9Q4_KUQdxaIBYHa5FCvt31IbJ6-MAum611rdfq8ufKCTReaaxMaHTVSoY1CQHMtK6e7CU9jqu2NUeW2z9yzxCEd-OGgKDZba2T6ysfDE6xgqeLjMVI3dxmOyl-u_7QhJCBKbXHXE2xRnacSk3LB6ka0ShpdJ6hn7t7swnfJ8C9H9L8hfq_iyx0Mw\\\""
                        + "    }\""
                        + "}";
            // Splash entries are keyed by a number and one boolean. Only the pairs 4,true and
            // 4,false exist, so any other number has no entry in this table.
            case SPLASH:
                // Uses the same two-level layout as the interstitial table, with each inner id
                // repeating its outer key.
                return "{"
                        + "    \"4,true\": \"{"
                        + "        \\\"id\\\": \\\"4,true\\\","
                        + "        \\\"data\\\": \\\"W8IBAh6eN4g6-C0nd4-GZdmV5eC54XvCuaymSvOJkDPuTw25g_OiIS9lf7jpbn9AqKbaL_HGOMKL56pMKv5s4bIR6BJJW0pFKXuSgeqfPGEWh7ni5nO6zTkXAF705Cgea7Ch6r8NfIh3jybw6byuAqwRQP1wNhKK6ErFQmysYe0evvCfs-X5GaD1BT1Jbv54k6PG1QVPguSGmaO3B6pK64WDCHWE-y87YEEr7vefi3SYxQ0yB87CDiN-TO40eipS3czSD3LDizl4VrsqlOEFy3zgdb71Tq6XpwehworTPOXowTvRerULlhIDXfvtPLVx0BwxK9LoxQ5lpzHQlvdGh82KcSsKndD7Lae4rilp_9plXoXtOnV_kbYaxMoQBQlPyKDWSvKY-1QrBtqMv5lMg8orb0U928Ir8_tL-PrBjF90BiK1TXtUWdSHUlo8Jqc-ei6NXyaUfFIfbH8AtqUu-UZsC1FSKe9Hq05IX3iJWE9EptDbd6ey0UGeXP9fIWVbIcbU8SAjpTYR0xmkwqJRmd3w_L2q7C54XQ_j_y0cCudIg-fg9_atOfz8m5Mnm3eARRzKJYyWv0__6IwWu8P0YaX9zdqArSPaF5G1binfo_xEmUtloRl_pR1kgfEWim_V7rEziudOooq0WIPATosvqhhyM37j21lCpSN6xco7j11YDJGq3x9igLjRMQE8-qOg5ZZcxPBEZ6kv1IeUIQpUT_Wb_5gv8UHIRhvlnAxLqiNSiV6W7KtXKsrYR_RVgC7H7zDK3hAjjYeDF2lbHg-L_PrcIu4HKe2IawqBhECVLG9QIl0x6PN11dwYNOAP4HE2e5X3orgAOMqx-fIbAQz6g9Fw0c__qQ7No0cQGjhjVzs2XyBN5rexV-tWEjl5kGh92IRygSs32yqrxnyIh5ZH5CtBeRT2AwIR2HAe5Wpc9S89nV-_KF20V8RuiH_bjqZyOK58psgiXh_PBB1R4nTmB1-HpP2T7RGJqHWVPoDM6uvwAJDGT8ekmAw_9-FukkaEdXilIA\\\""
                        + "    }\","
                        + "    \"4,false\": \"{"
                        + "        \\\"id\\\": \\\"4,false\\\","
                        + "        \\\"data\\\": \\\"W8IBAq5fgfewFZCYws5ArYEJozzuLMA8th3rVIIoq8HE7C-VnZdBGQp0x4EPafgiKwy_Ryirz7uzIV21he8ZfyNVhOwHlO2rbyOdLaT28L5k0-XpCT2bn28kT5SBUNQRj7ocib3oY_YK2T3tjUYOLvMjTogwQKVK4wJvtSr5ltZZoqisQeiuEQ0eZKC-TAvZGtUmPyXk-gTbJC-ncEiljgxlxKWPRMAekAHvH2v5MtOTMpNVl2Ps41O5dAsl6M58CzAyYA3v_IsQ6pabnqR74gOwTq8BOYB4_-hoqhBvlzkRAil5tcV7WiZ1j0zXp883tEhj6LIZfKoVgk4IJTIgMVs6cJesuo6nQG5IXkpP2hGsmyMvkgQpfsreDzZgHkgwXjhOKWkTe8eRET3-uBKdhH469caL89XSo6LqWAW_jDpD94Q8kPxZRkUcAyDCk7df8sIAqUv2A6mS3ixV2lnxD4WLszfgs70W3JtdPCtJc0uZ7_Fi5B_rS9PczSk1gbjNJxIW3JenmHYbYDb85A58PR1nO3Wnpo2Lj_7bxrC1uCYSYqADI0w8W03veLfBrWgr0LHFx9zatc58MXiC7SRWwG7QMQZIlwMqkcQ37ZjnOxedVzrxs4zHhQFmWztjk3soame04r1uqSjza8nnyXS9wNjUuSejnfq2PzaTDBI_3KALi4ohYLmYAzEQcURNRw_ax3S0ELXxEA0aLchkBpAGQEC9A41lhP8Ly6SgtK0KU12IKFTrqPtxaevKFMTmrshQKN9qX1cOq9Qvx73YuJCXb3_QVE9_YdxKNqDgtqI8iKbmPz30X-NsWqqaXbxgqw0lLsQQD_X5MpCDp9J6rbdqihErH36rB9KrvzpwQ4IbgA65trN0RXLva5CxItC9IhtfhcMIDLX5b4zN-b77sVvKZ73SDy7N5uag307f-oy9Jb6l5w7JVDTP5UDWwcRKmH6Q9V4evQxXpjGjArbmQ85YNvw5G7w\\\""
                        + "    }\""
                        + "}";
            // Every other normalized type, including banner, native express and reward video, gets
            // an empty JSON object rather than null, so callers can parse the result without a
            // null check.
            default:
                return "{}";
        }
    }
}
