/*
 * Splits a colon-separated list of translations and reports each one through the callback. Each
 * entry's first two chars are taken as the language and everything from index 3 on as the
 * translation, skipping the char at index 2; e.g. "en-hello:fr-bonjour" gives ("en","hello") and
 * ("fr","bonjour"). A bad entry is logged and skipped, while a failure outside the loop logs the
 * whole input.
 */
package mobi.selvito.util;

import android.util.Log;

import java.util.StringTokenizer;

import mobi.selvito.Constants;

public class TranslationsParser{

    public interface TranslationCallBack{

        void onTranslate(String lang, String translation);
        
    }
    

    public void populateTranslations(String string, String id, TranslationCallBack callBack) {
        try{
            string=clean(string);
            
            StringTokenizer tok = new StringTokenizer(string, ":");
            String langIdTran = null;
            while (tok.hasMoreElements()) {
                try{
                    langIdTran = tok.nextToken();
                    String lang = langIdTran.substring(0, 2);
                    // An entry shorter than three chars throws here; the inner catch logs it and
                    // parsing continues with the next entry. A translation can't contain ':',
                    // because a colon always starts a new entry.
                    String tran = langIdTran.substring(3, langIdTran.length());
                    callBack.onTranslate(lang, tran);
                    
                    
                }catch(Exception e){
                    Log.d(Constants.TAG, "problem loading translation "+langIdTran+" for "+id);
                }
            }
        }catch(Exception e){
            Log.d(Constants.TAG, "problem loading translations "+string+" for "+id);
        }
       
    }

    /**
     * Protected so subclasses can add their own cleanup; the default trims outer whitespace before
     * tokenizing.
     */
    protected String clean(String string) {
       return string.trim();
    }
    
}
