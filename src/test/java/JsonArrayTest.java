/*
 * Checks that a JsonArray parsed from a tokener keeps an empty slot as an element that get
 * refuses, and that text not opening with '[' is rejected.
 */
import static org.junit.Assert.*;

import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.Test;

public class JsonArrayTest
{
  @Test
  public void parsesAnArrayAndThrowsOnAMissingElementOrABadText() {
    // The blank between the commas counts as an element, so the size is 4 though only three values
    // are written.
    JsonArray array = new JsonArray(new JSONTokener("[1, ,\"a\", [2,3]]"));
    assertEquals(4, array.size());
    assertEquals(1, array.get(0));
    assertEquals("a", array.get(2));
    try {
      array.get(1);
      fail();
    } catch (JSONException e) {
      assertEquals("JSONArray[1] not found.", e.getMessage());
    }
    try {
      new JsonArray(new JSONTokener("{}"));
      fail();
    } catch (JSONException e) {
      assertTrue(e.getMessage().startsWith("A JSONArray text must start with '['"));
    }
  }
}
