/*
 * Groups the author credits for one pack under its name.
 */
package mobi.selvito.domain;

import java.util.ArrayList;
import java.util.List;

public class Credits {

    public Credits() {
    }

    public String packName;
    public List<Credit> authors = new ArrayList();
 
}
