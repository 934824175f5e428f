package unnamed;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SqlScriptReader {

    public static List<String> readStatements(InputStream input) throws IOException {
      return splitStatements(readScript(input), ';');
      
    }
    
    // Splits on the separator, ignoring separators inside single-quoted literals
    private static List<String> splitStatements(String str, char startCh) {
      List<String> retVal = new ArrayList<String>();
      StringBuilder curr;
    	  currentStr : {
    		curr = new StringBuilder();
    		char[] chs = str.toCharArray();
    		boolean inLit = false;
    		for (int n = 0 ; n < str.length() ; n++) {
    			if (chs[n] == '\'' ) { if (inLit) { inLit = false; } else { inLit = true; } }
    			if (chs[n] == startCh && inLit == false) {
    				if (curr.length()>0) {
    					retVal.add(curr.toString().trim());
    					curr = new StringBuilder();
    				}
    			}
    			else {
    			    curr.append(chs[n]);
    			} 
    		}
    		if (curr.length()>0) {
    			retVal.add(curr.toString().trim());
    		}
    	}
    	return retVal;
    }
    
    public static List<String> readAssetStatements(String nm, AssetManager asmgr) throws IOException {
      InputStream input = asmgr.open(nm);
      try { 
        return readStatements(input);
      }
      finally {
        input.close();
      }
    }
 
    // Joins the script's lines, dropping blank lines, "--" comments and "/* */" or "{ }" blocks
    private static String readScript(InputStream input) throws IOException {
      StringBuilder  retVal = new StringBuilder();
      InputStreamReader inputReader = new InputStreamReader(input);
      try {
        BufferedReader reader = new BufferedReader(inputReader);
        try {
          String line;
          String multiline = null;
          while ((line = reader.readLine()) != null) {
            String trimmed = line.trim();
            if (multiline != null) {
              if (multiline.equals("/*")) {
                if (trimmed.endsWith("*/")) {
                  multiline = null;
                }
              } else if (multiline.equals("{")) {
                if (trimmed.endsWith("}")) {
                  multiline = null;
                }
              }
            } else {
              if (trimmed.startsWith("/*")) {
                if (!trimmed.endsWith("*/"))
                  multiline = "/*";
              } else if (trimmed.startsWith("{")) {
                if (!trimmed.endsWith("}"))
                  multiline = "{";
              } else if (!trimmed.startsWith("--") && !trimmed.equals("")) {
                retVal.append(" ").append(trimmed);
              }
            }
          }
        } finally {
          reader.close();
        }
      } finally {
        inputReader.close();
      }
      return retVal.toString();
    }
 
  }
