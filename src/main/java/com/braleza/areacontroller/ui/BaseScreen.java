/*
 * Runs a game screen whose scene2d Stage is layered over a world drawn with renderers shared
 * through AreaController. Nothing is built in the constructor: the first resize creates the stage,
 * input routing and two stacked tables, then calls init() so subclasses add widgets once those
 * tables exist. Each render clamps delta, updates the camera and projection matrices, calls tick,
 * clears, draws the optional background, then draw(), the stage and postDraw(). Widgets from the
 * create* helpers share one change listener that forwards to event(). Dialogs sit in an upper
 * table while the main table stops taking touches.
 */
package com.braleza.areacontroller.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.braleza.areacontroller.AreaController;

/**
 * Base class for the game screens.
 */
public abstract class BaseScreen extends ScreenAdapter implements InputProcessor {
  private static final String LOG_TAG = "BaseScreen";
  /**
   * Caps the delta handed to tick(). After a 0.5 s stall, tick receives 0.125, so the world slows
   * down instead of jumping ahead.
   */
  private static final float MAX_TICK_LENGTH = 0.125f;
  /** virtual screen width */
  private static final float VIRTUAL_WIDTH = 1280;
  /**
   * Works in real pixel coordinates, set in resize. Its combined matrix is copied into the sprite
   * and line renderers every frame.
   */
  OrthographicCamera camera = new OrthographicCamera();
  protected Stage stage;
  /**
   * Main layout table, aligned to the top. It is made untouchable while a dialog is shown.
   */
  Table stageTable;
  /**
   * Second layer of the same Stack, drawn above stageTable, that holds the dialog window.
   */
  private Table wndTable;
  /** small padding between elements */
  int padding;
  /** large padding between elements */
  int bigPadding;
  /**
   * The dialog that dismissDialog removes from wndTable.
   */
  Window window;
  private String bgName;
  /**
   * Packed 0xaabbggrr, as documented on setBg; render unpacks it only when bgFullIn is set.
   */
  private int bgColor;
  /**
   * True letterboxes the whole image over a bgColor fill. False scales the image to cover the
   * window and crops the overflow.
   */
  private boolean bgFullIn;
  /**
   * One listener shared by every widget that the create* helpers build. event() tells the widgets
   * apart by the name each helper sets from a UIAction.
   */
  private ChangeListener eventListener = new ChangeListener() {
    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
      event(changeEvent, actor);
    }
  };

  BaseScreen() {
  }

  @Override
  public void resize(int width, int height) {
    Gdx.app.debug(LOG_TAG, "resize " + width + ", " + height);
    // Only the first resize builds the stage; later calls only update the camera and viewport. The
    // virtual height keeps the window's aspect ratio: a 1920x1080 window gives 1080*1280/1920 =
    // 720.
    if (stage == null) {
      stage = new Stage(new StretchViewport(VIRTUAL_WIDTH, height*VIRTUAL_WIDTH/width));
      // The stage is added first, so UI widgets see input before this screen's InputProcessor
      // methods, which all return false unless overridden.
      InputMultiplexer multiplexer = new InputMultiplexer();
      multiplexer.addProcessor(stage);
      multiplexer.addProcessor(this);
      Gdx.input.setInputProcessor(multiplexer);
      // A fill-parent Stack lays both tables over the whole stage, with wndTable on top.
      Stack stack = new Stack();
      stack.setFillParent(true);
      stage.addActor(stack);
      stageTable = new Table();
      stageTable.top();
      stack.add(stageTable);
      wndTable = new Table();
      stack.add(wndTable);
      // Taken from the pixel width at the first resize and not recomputed later: 1920 gives
      // padding 19 and bigPadding 24.
      padding = width/100;
      bigPadding = width/80;
      // Must come after the tables exist, because subclasses add their widgets to them here.
      init();
    }
    // The camera uses real pixels while the stage keeps its virtual size; update(..., true)
    // centres the stage camera.
    camera.setToOrtho(false, width, height);
    stage.getViewport().update(width, height, true);
  }

  @Override
  public void render(float delta) {
    //tick
    delta = Math.min(delta, MAX_TICK_LENGTH);
    // Updated before the matrices are copied, so tick and every drawing pass use the current
    // projection.
    camera.update();
    AreaController.instance.getSpriteRenderer(false).setProjectionMatrix(camera.combined);
    AreaController.instance.getLineShapeRenderer(false).setProjectionMatrix(camera.combined);
    tick(delta);
    Gdx.gl.glClearColor(UIConfig.BG_COLOR_RED, UIConfig.BG_COLOR_GREEN, UIConfig.BG_COLOR_BLUE, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    //draw background
    if (bgName != null) {
      // Nothing is drawn when no texture is returned for bgName.
      Texture bg = AreaController.instance.am.get(bgName, Texture.class);
      if (bg != null) {
        if (bgFullIn) {
          // Red is the low byte and alpha the top byte. The unsigned shift >>> 24 keeps alpha at
          // or below 255 even when the sign bit is set.
          Gdx.gl.glClearColor((bgColor & 0x000000ff)/255f, ((bgColor & 0x0000ff00) >> 8)/255f,
              ((bgColor & 0x00ff0000) >> 16)/255f, ((bgColor & 0xff000000) >>> 24)/255f);
          Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
          // Window wider than the image: scale by height and centre horizontally. A 1920x1080
          // window with a 1024x768 image gives scale 1.406, width 1440 and x = 240.
          if ((float) Gdx.graphics.getWidth()/Gdx.graphics.getHeight() > (float) bg.getWidth()/bg.getHeight()) {
            float scale = (float) Gdx.graphics.getHeight() / bg.getHeight();
            AreaController.instance.getSpriteRenderer(true).draw(bg, (Gdx.graphics.getWidth() - bg.getWidth()*scale)/2, 0, bg.getWidth()*scale, Gdx.graphics.getHeight());
          } else {
            float scale = (float) Gdx.graphics.getWidth() / bg.getWidth();
            AreaController.instance.getSpriteRenderer(true).draw(bg, 0, (Gdx.graphics.getHeight() - bg.getHeight()*scale)/2, Gdx.graphics.getWidth(), bg.getHeight()*scale);
          }
        } else {
          // Cover mode reverses the choice. For the same example the scale is 1920/1024 = 1.875,
          // the height 1440 and y = -180, so the image is cropped at the top and bottom.
          if ((float) Gdx.graphics.getWidth()/Gdx.graphics.getHeight() > (float) bg.getWidth()/bg.getHeight()) {
            float scale = (float)Gdx.graphics.getWidth()/bg.getWidth();
            AreaController.instance.getSpriteRenderer(true).draw(bg, 0, (Gdx.graphics.getHeight() - bg.getHeight()*scale)/2, Gdx.graphics.getWidth(), bg.getHeight()*scale);
          } else {
            float scale = (float)Gdx.graphics.getHeight()/bg.getHeight();
            AreaController.instance.getSpriteRenderer(true).draw(bg, (Gdx.graphics.getWidth() - bg.getWidth()*scale)/2, 0, bg.getWidth()*scale, Gdx.graphics.getHeight());
          }
        }
      }
    }
    //draw world
    draw();
    // Called between the world and the stage, and again after postDraw, so each layer's drawing is
    // finished before the next begins.
    AreaController.instance.endRendering();
    //draw UI
    stage.act(Gdx.graphics.getDeltaTime());
    stage.draw();
    //draw after UI
    postDraw();
    AreaController.instance.endRendering();
  }

  /** Advances timers and the like. */
  protected void tick(float delta) {
  }

  /** Draws the game world (called before the UI elements are drawn) */
  protected void draw() { }

  /** Draws anything that goes after the UI elements */
  protected void postDraw() { }

  /** Called once when the stage is created. Creates the UI elements and adds them to the stage. */
  protected abstract void init();

  /** Called when the UI state changes.
    * @param event           the event information
    * @param actor           the UI component that fired the event */
  protected abstract void event(ChangeListener.ChangeEvent event, Actor actor);

  @Override
  public void dispose() {
    stage.dispose();
  }

  /** Sets the screen background
    * @param color fill colour in the 0xaabbggrr format
    * */
  void setBg(String bgName, int color, boolean fullIn) {
    this.bgName = bgName;
    this.bgColor = color;
    this.bgFullIn = fullIn;
  }

  /**
   * Turning off touch on the main table leaves the dialog as the only widget that receives
   * touches.
   */
  void showDialog(Window wnd) {
    window = wnd;
    stageTable.setTouchable(Touchable.disabled);
    wndTable.add(wnd);
  }

  void dismissDialog() {
    wndTable.removeActor(window);
    stageTable.setTouchable(Touchable.enabled);
  }

  Label createScreenTitle(String text) {
    Label lbl = new Label(text, AreaController.instance.skin, "title");
    lbl.setAlignment(Align.center);
    return lbl;
  }

  TextButton createButton(String text, UIAction action, boolean disabled) {
    TextButton btn = new TextButton(text, AreaController.instance.skin, "default");
    // The action's string becomes the actor name, which event() uses to identify the source.
    btn.setName(action.toString());
    btn.addListener(eventListener);
    if (disabled) {
      btn.setDisabled(true);
    }
    return btn;
  }

  ImageButton createImageButton(String imageId, String overImageId, UIAction action) {
    ImageButton btn = new ImageButton(
        AreaController.instance.skin.getDrawable(imageId),
        AreaController.instance.skin.getDrawable(overImageId));
    btn.setName(action.toString());
    btn.addListener(eventListener);
    return btn;
  }

  CheckBox createCheckBox(boolean checked, UIAction action) {
    CheckBox check = new CheckBox("", AreaController.instance.skin, "default");
    check.setChecked(checked);
    check.setName(action.toString());
    check.addListener(eventListener);
    return check;
  }

  SelectBox<String> createSelectBox(String[] items, int selected, UIAction action) {
    SelectBox<String> select = new SelectBox<>(AreaController.instance.skin, "default");
    select.setItems(items);
    select.setSelectedIndex(selected);
    select.setName(action.toString());
    select.addListener(eventListener);
    return select;
  }

  /** Creates a button for the game screen */
  Button createInGameButton(String imageUp, UIAction action, boolean fillVisible) {
    // MaskedImageButton gets the same naming and shared listener as the other helpers.
    Button btn = new MaskedImageButton(AreaController.instance.skin, "default", imageUp, fillVisible);
    btn.setName(action.toString());
    btn.addListener(eventListener);
    return btn;
  }

  /**
   * Unlike the other helpers, this one sets no name, so event() receives an actor without one.
   */
  MaskedImageButton createImageButton(Drawable drawable) {
    MaskedImageButton btn = new MaskedImageButton(AreaController.instance.skin, "default", drawable);
    btn.addListener(eventListener);
    return btn;
  }

  /**
   * Each InputProcessor method returns false, so input passes on unless a subclass overrides it.
   */
  @Override
  public boolean keyDown(int keycode) {
    return false;
  }

  @Override
  public boolean keyUp(int keycode) {
    return false;
  }

  @Override
  public boolean keyTyped(char character) {
    return false;
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    return false;
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    return false;
  }

  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer) {
    return false;
  }

  @Override
  public boolean mouseMoved(int screenX, int screenY) {
    return false;
  }

  @Override
  public boolean scrolled(float amountX, float amountY) {
    return false;
  }
}
