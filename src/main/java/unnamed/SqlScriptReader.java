/*
 * Turns an SQL script into a list of statements in two passes. readScript joins the script's kept
 * lines into one string, with a space before each line. splitStatements then cuts that string at
 * semicolons that fall outside single-quoted text. readAssetStatements runs both passes on a file
 * from the app's assets and closes it afterwards.
 */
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
    private static List<String> splitStatements(String str, char separator) {
      List<String> statements = new ArrayList<String>();
      StringBuilder current = new StringBuilder();
      char[] chars = str.toCharArray();
      boolean inLit = false;
      for (int n = 0 ; n < str.length() ; n++) {
        // Each quote flips the flag, so a doubled quote inside a literal flips it twice and stays
        // inside. For VALUES('a;b'); the inner semicolon is kept and one statement results.
        if (chars[n] == '\'' ) { if (inLit) { inLit = false; } else { inLit = true; } }
        if (chars[n] == separator && inLit == false) {
          // A separator with nothing collected since the last one, as in ';;', adds no empty
          // statement.
          if (current.length()>0) {
            statements.add(current.toString().trim());
            current = new StringBuilder();
          }
        }
        else {
          current.append(chars[n]);
        }
      }
      if (current.length()>0) {
        statements.add(current.toString().trim());
      }
      return statements;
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
            // Blocks are tracked by whole lines: a block ends only on a line that ends with its
            // closer, and that closing line is dropped too.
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
                // The leading space keeps one line from running into the next, so the lines CREATE
                // TABLE t and (a) become ' CREATE TABLE t (a)'.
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
