/*
 * These tests start the sketch in a real window, feed it synthetic mouse and key events through
 * postEvent, and wait two frames after each batch so the events have been handled. They then check
 * the sketch's cells and typed_value fields and the colours of sampled screen pixels. Each test
 * gets a fresh sketch from start(), and stop() disposes of it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.event.Event;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Starts the sketch on the display as main does, drives it through Processing's event queue and
 * reads back what the window shows.
 */
class MinecraftCircleGeneratorTest {
  
  /**
   * Opaque ARGB colours compared with get(): CIRCLE marks filled cells, MARK the top-left cell,
   * and ACTIVE and IDLE the input box sampled by box().
   */
  static final int CIRCLE = 0xFF64C8FF;
  static final int MARK = 0xFF647AC8;
  static final int ACTIVE = 0xFF9696D2;
  static final int IDLE = 0xFFAAAAAA;
  
  MinecraftCircleGenerator sketch;
  
  @BeforeEach
  void start() throws InterruptedException {
    sketch = new MinecraftCircleGenerator();
    PApplet.runSketch(new String[] { "MinecraftCircleGenerator" }, sketch);
    settle();
  }
  
  @AfterEach
  void stop() {
    sketch.dispose();
  }
  
  /** Waits two frames, so that every event posted before has been handled. */
  void settle() throws InterruptedException {
    // Gives up after 1000 sleeps of 10 ms, about ten seconds, and fails if fewer than two frames
    // were drawn.
    int target = sketch.frameCount + 2;
    for (int i = 0; i < 1000 && sketch.frameCount < target; i++) Thread.sleep(10);
    assertTrue(sketch.frameCount >= target, "the sketch stopped drawing");
  }
  
  void post(Event... events) throws InterruptedException {
    for (Event event : events) sketch.postEvent(event);
    settle();
  }
  
  static MouseEvent click(int x, int y) {
    // Arguments are native object, time, action, modifiers, x, y, button and count.
    return new MouseEvent(null, 0, MouseEvent.PRESS, 0, x, y, PApplet.LEFT, 1);
  }
  
  static MouseEvent wheel(int count) {
    // The count is the wheel amount; the tests expect each step to change the size by one in the
    // opposite direction, so 15 with wheel(2) gives 13.
    return new MouseEvent(null, 0, MouseEvent.WHEEL, 0, 450, 850, 0, count);
  }
  
  static KeyEvent key(int keyCode) {
    // The key char is the keyCode cast, so key('3') gives '3' with code 51, while key(96) gives
    // code 96, the keypad zero.
    return new KeyEvent(null, 0, KeyEvent.PRESS, 0, (char) keyCode, keyCode);
  }
  
  /** Clicks the box, erases it, types the digits on the main row and ends with Enter. */
  void enter(String digits) throws InterruptedException {
    post(click(450, 850));
    // Sends one Backspace for each character in the box, each in its own post.
    for (int i = sketch.typed_value.length(); i > 0; i--) post(key(PApplet.BACKSPACE));
    for (char digit : digits.toCharArray()) post(key(digit));
    post(key(PApplet.ENTER));
  }
  
  /** The colour at a point of the plot, given before its scale(0.8) and translate(100, 80). */
  int plotColor(float x, float y) {
    // Maps plot coordinates to the screen: for x = 0 the pixel column is 0.8 * 100 = 80, and for x
    // = 900 it is 800.
    return sketch.get((int) (0.8f * (100 + x)), (int) (0.8f * (80 + y)));
  }
  
  boolean filled(int n, int col, int row) {
    // For n = 15, w = 60, so cell (0, 0) is sampled at (30, 29) and at the four points 15 away
    // diagonally.
    int w = 900 / n;
    float x = col * w + w / 2;
    float y = row * w + w / 2 - 1;
    float d = w / 4f;
    return plotColor(x, y) == CIRCLE || plotColor(x - d, y - d) == CIRCLE
        || plotColor(x + d, y - d) == CIRCLE || plotColor(x - d, y + d) == CIRCLE
        || plotColor(x + d, y + d) == CIRCLE;
  }
  
  /** The plot and the box show n: the marked top-left cell is one cell of 900 / n wide. */
  void assertPlot(int n) {
    assertEquals(n, sketch.cells);
    assertEquals(Integer.toString(n), sketch.typed_value);
    int w = 900 / n;
    // With w = 60 these points are x = 57 and x = 63 at y = 15, just inside and just outside the
    // first cell's right edge.
    assertEquals(MARK, plotColor(w - 3, w / 4));
    assertNotEquals(MARK, plotColor(w + 3, w / 4));
  }
  
  int box() {
    return sketch.get(590, 835);
  }
  
  @Test
  void startShowsTheQuarterCircleForFifteen() {
    assertEquals(900, sketch.width);
    assertEquals(900, sketch.height);
    assertPlot(15);
    assertEquals(IDLE, box());
    // Each string is one row from the top, and '#' marks a filled cell.
    String[] rows = {
      "..............#", "..............#", "..............#", "..............#",
      ".............#.", ".............#.", ".............#.", "............#..",
      "...........#...", "...........#...", "..........#....", "........##.....",
      ".......#.......", "....###........", "####..........."
    };
    for (int row = 0; row < 15; row++) {
      for (int col = 0; col < 15; col++) {
        assertEquals(rows[row].charAt(col) == '#', filled(15, col, row), "cell " + col + "," + row);
      }
    }
  }
  
  @Test
  void typedDigitsFromMainRowAndKeypadRedrawOnEnter() throws InterruptedException {
    post(click(450, 850));
    assertEquals(ACTIVE, box());
    post(key(PApplet.BACKSPACE), key(PApplet.BACKSPACE), key('3'), key(96));
    assertEquals("30", sketch.typed_value);
    // Typed digits do not change the size until Enter.
    assertEquals(15, sketch.cells);
    post(key(PApplet.ENTER));
    assertPlot(30);
    assertEquals(IDLE, box());
    assertTrue(filled(30, 0, 29) && filled(30, 29, 0));
  }
  
  @Test
  void wheelWhileActiveRedrawsAtOnce() throws InterruptedException {
    // The wheel changes the size at once while the box is active, without Enter.
    post(click(450, 850), wheel(2));
    assertPlot(13);
    post(wheel(-5));
    assertPlot(18);
  }
  
  @Test
  void sizesAreBoundedToFourAndHundred() throws InterruptedException {
    enter("2");
    assertPlot(4);
    enter("200");
    assertPlot(100);
    // Starting from 100, a wheel of 200 would give -100, which is raised to the lower bound of 4.
    post(click(450, 850), wheel(200));
    assertPlot(4);
  }
  
  @Test
  void emptyBoxKeepsTheSize() throws InterruptedException {
    enter("");
    assertPlot(15);
    post(click(450, 850), key(PApplet.BACKSPACE), key(PApplet.BACKSPACE), click(100, 100));
    assertPlot(15);
  }
  
  @Test
  void keysAndWheelWhileInactiveChangeNothing() throws InterruptedException {
    post(key('5'), key(PApplet.ENTER), wheel(3));
    assertPlot(15);
    assertEquals(IDLE, box());
  }
  
  @Test
  void clickOutsideCommitsLikeEnter() throws InterruptedException {
    post(click(450, 850), key(PApplet.BACKSPACE), key('0'), click(100, 100));
    assertPlot(10);
    assertEquals(IDLE, box());
  }
  
  @Test
  void longDigitStringGivesHundredAndKeepsAnswering() throws InterruptedException {
    // The eleven digits exceed the int range, yet the size becomes 100.
    enter("12345678901");
    assertPlot(100);
    // The box holds "100", so three Backspaces empty it.
    post(click(450, 850), key(PApplet.BACKSPACE), key(PApplet.BACKSPACE), key(PApplet.BACKSPACE));
    for (char digit : "98765432109876543210".toCharArray()) post(key(digit));
    post(click(100, 100));
    assertPlot(100);
    // Shows that the sketch still accepts input after the overlong entry.
    enter("20");
    assertPlot(20);
  }
}
