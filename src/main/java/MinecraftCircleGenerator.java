/*
 * Draws a Processing sketch of a cells-by-cells block grid holding a stepped quarter circle of
 * blocks, with axes, a reference arc and row and column numbers. A text box at the bottom edits
 * the block count: clicking it starts typing, digit keys and Backspace edit the text, and Enter or
 * a click elsewhere applies it. drawPlot repaints the whole plot only when the count changes. draw
 * runs every frame and repaints just the text box and its blinking cursor.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;
import processing.event.MouseEvent;

public class MinecraftCircleGenerator extends PApplet {
  
  /**
   * Block count per side; drawPlot clamps it into [smallest, largest] before drawing.
   */
  int cells = 15;
  int smallest = 4;
  int largest = 100;
  boolean typing = false;
  /**
   * Text shown in the box; drawPlot resets it to the clamped count, so an out-of-range entry shows
   * as its bound.
   */
  String typed_value = Integer.toString(cells);
  
  
  public void setup() {
    drawPlot();
  }
  
  public void drawPlot() {
    // push/pop keep the scale and translate local to the plot, so the text box afterwards uses
    // unscaled window coordinates.
    push();
    
    // Bound the rendered value
    if (cells > largest) cells = largest;
    if (cells < smallest) cells = smallest;
    typed_value = Integer.toString(cells);
    
    // Background and block width/height
    background(42);
    strokeWeight(1);
    scale(0.8f);
    translate(100, 80);
    // Integer division: at 900 pixels and 15 cells each block is 60 pixels.
    int w = width / cells;
    int h = height / cells;
    
    // Draw the grid pattern
    rectMode(CORNER);
    for (int j = 0; j < cells; j++) {
      for (int i = 0; i < cells; i++) {
        int x = i * w;
        int y = j * h;
        if (i == 0 && j == 0) {
          fill(100, 122, 200);
          stroke(100, 122, 200);
        } else {
          noFill();
          stroke(60);
        }
        rect(x, y, w-1, h-1);
      }
    }
    
    // Fill in the circle
    rectMode(CENTER);
    fill(100, 200, 255);
    stroke(50, 50, 100);
    ArrayList<PVector> moves = new ArrayList<>();
    // Starts at the bottom-left block's centre; the circle's radius is cells-0.5 blocks from the
    // top-left block's centre, e.g. 870 pixels for 15 cells.
    PVector pos = new PVector(w/2, (cells-0.5f)*h - 1);
    boolean ended = false;
    while (!ended) {
      rect(pos.x, pos.y, w-1, h-1);
      // Steps diagonally when a straight step would land more than half a block outside the
      // radius. For 15 cells the first candidate, (90, 869), is about 3.6 pixels out, under the
      // 30-pixel limit, so it steps right.
      if (pos.copy().add(w,0).mag() - (cells-0.5f)*w > 0.5f*w) {
        pos.add(w, -h);
        moves.add(new PVector(1, -1));
      } else {
        pos.add(w, 0);
        moves.add(new PVector(1, 0));
      }
      // Stops at the 45-degree diagonal; a final step more than half a block past it is dropped,
      // so the mirrored half starts from the diagonal.
      if (pos.x >= pos.y) {
        ended = true;
        rect(pos.x, pos.y - 1, w, h-1);
        if (pos.x > pos.y + w / 2) {
          moves.remove(moves.size() - 1);
        }
      }
    }
    
    for (int i = moves.size() - 1; i >= 0; i--) {
      PVector move = moves.get(i);
      move.mult(w);
      // Replays the moves backwards with x and y swapped, mirroring the traced octant across the
      // diagonal: a right step becomes a step up, and a diagonal step stays one right and one up.
      pos.sub(move.y, move.x);
      rect(pos.x, pos.y, w-1, h-1);
    }
    
    // Add axes
    if (cells >= 80) strokeWeight(1);
    else strokeWeight(3);
    noFill();
    stroke(222, 100, 120);
    // Reference circle of radius cells-1 blocks about the first block's centre.
    arc(w/2, h/2, 2*(cells-1)*w, 2*(cells-1)*h, 0, HALF_PI);
    line(w/4, (cells-0.5f)*h, w/2, (cells-0.5f)*h);
    line((cells-0.5f)*w, h/4, (cells-0.5f)*w, h/2);
    line(w/2 + 2.5f, h/2 + 2.5f, cells*w/1.414f, cells*h/1.414f);
    line(w/2, 0, w/2, (cells-0.25f)*h);
    line(0, h/2, (cells-0.25f)*w, h/2);
    
    // Add numbers
    fill(200);
    float ts = w * 0.3f;
    textSize(ts);
    for (int i = 1; i <= cells; i++) {
      text(i, (i-0.6f)*w, -ts*0.3f);
      text(i, -ts*1.3f, (i-0.4f)*h);
    }
    
    pop();
    
    // Display a text box
    if (typing) {
      fill(150, 150, 210);
    } else {
      fill(170);
    }
    stroke(100);
    rectMode(CENTER);
    rect(width/2, height-50, 300, 40);
    fill(150, 60, 42);
    textSize(30);
    text(typed_value, width/2 - 140, height - 40);
  }
  
  public void draw() {
    if (typing) {
      fill(150, 150, 210);
    } else {
      fill(170);
    }
    stroke(100);
    rectMode(CENTER);
    rect(width/2, height-50, 300, 40);
    fill(150, 60, 42);
    textSize(30);
    text(typed_value, width/2 - 140, height - 40);
    
    // Draws the cursor in the second half of each second; the next frame's box repaint covers it,
    // which makes it blink.
    if (millis() % 1000 > 500 && typing) {
      rectMode(CORNER);
      fill(60, 60, 60);
      noStroke();
      int x = (int) ceil(textWidth(typed_value) + width/2 - 140);
      rect(x, height-65, 3, 30);
    }
  }
  
  public void mousePressed() {
    // The hit region spans the box's 300-pixel width and runs from its top edge to 10 pixels above
    // the window bottom.
    if (mouseX > width/2 - 150 && mouseX < width/2 + 150 && mouseY > height - 70 && mouseY < height - 10) {
      typing = true;
    } else {
      if (typing) {
        typing = false;
        if (!typed_value.isEmpty()) {
          // Only digits can be typed; a float parse never throws, and the cast saturates a
          // number too large for an int, which drawPlot then bounds.
          cells = (int) parseFloat(typed_value);
        }
        drawPlot();
      }
    }
  }
  
  public void mouseWheel(MouseEvent event) {
    if (typing) {
      // Each wheel notch shifts the count by one, opposite in sign to the event count, and redraws
      // at once.
      cells -= event.getCount();
      drawPlot();
    }
  }
  
  public void keyPressed() {
    if (typing) {
      switch (keyCode) {
        case BACKSPACE:
          if (typed_value.length() > 0) {
            typed_value = typed_value.substring(0, typed_value.length() - 1);
          }
          break;
        case ENTER:
          typing = false;
          if (!typed_value.isEmpty()) {
            cells = (int) parseFloat(typed_value);
          }
          drawPlot();
          break;
        // Each case pairs two key codes that append the same digit, so only digits reach
        // typed_value.
        case 48:
        case 96:
          typed_value += '0';
          break;
        case 49:
        case 97:
          typed_value += '1';
          break;
        case 50:
        case 98:
          typed_value += '2';
          break;
        case 51:
        case 99:
          typed_value += '3';
          break;
        case 52:
        case 100:
          typed_value += '4';
          break;
        case 53:
        case 101:
          typed_value += '5';
          break;
        case 54:
        case 102:
          typed_value += '6';
          break;
        case 55:
        case 103:
          typed_value += '7';
          break;
        case 56:
        case 104:
          typed_value += '8';
          break;
        case 57:
        case 105:
          typed_value += '9';
          break;
      }
    }
  }
  
  public void settings() {
    // width and height set here drive the block size in drawPlot.
    size(900, 900);
    smooth(3);
  }
  
  static public void main(String[] passedArgs) {
    // Passes the sketch class name to PApplet.main, followed by any command-line arguments.
    String[] appletArgs = new String[] { "MinecraftCircleGenerator" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
