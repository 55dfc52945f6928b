/*
 * The list behind a repeated string proto field.
 */
package unnamed;

import java.util.ArrayList;

public class ProtoList extends ArrayList<String> {
}
