package app.screens;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class LoginScreen implements Screen {

    GameStage stage;
    Window w1;
    final MainGame game;

	public void buildLayout() {
		
		Image bg; 
		bg = new Image(game.bgTexture);
		bg.setFillParent(true);
		// Half grey at half alpha dims and darkens the background texture behind the window.
		bg.setColor(0.5f, 0.5f, 0.5f, 0.5f);

		// The field is reassigned on every call, so after repeated calls the close button only
		// removes the most recent window, while each call's own backdrop is still removed.
		w1 = new Window("", game.skin);
		// Turned off so the scale animation below is not pushed back inside the stage bounds while
		// the window is shrunk.
		w1.setKeepWithinStage(false);
		w1.setSize(800, 480);
		w1.setPosition(0, 0);
		
		// Label Text
		final Label label = new Label("", game.skin, "comicdb20");
		label.setWidth(620);
		label.setWrap(true);
		// The value 1 is the center alignment constant, so every wrapped line is centered.
		label.setAlignment(1);
		// The fixed label width of 620 lies inside the 660-wide pane cell, so wrapping happens at
		// the label width and the long text only scrolls vertically.
		final ScrollPane scroll = new ScrollPane(label, game.skin);
		label.setText("Данная политика конфиденциальности (далее - Политика) включает в себя условия использования и защиты персональных данных  (далее – «Персональные данные», «Личная информация», «Личные данные»), предоставленных Пользователями во время использования Приложения «Мафия Онлайн» https://play.google.com/store/apps/details?id=com.example.mafiaonline&hl=ru (далее – «Приложение»)\n"+
				"\n" +
				"Перед использованием Приложения, пожалуйста, ознакомьтесь с условиями настоящей Политики Конфиденциальности.\n" +
				"Общие положения:\n" +
				"Любое использование Вами Приложений означает полное и безоговорочное принятие Вами условий настоящей Политики.\n" +
				"Если Вы не принимаете условия настоящей Политики, Вам следует незамедлительно прекратить любое взаимодействие с Приложением.\n" +
				"Использование Приложения разрешается только после принятия настоящей Политики.\n" +
				"Принимая условия настоящей Политики, Вы даете согласие  приложению «Мафия Онлайн» на\u00a0обработку всех Ваших персональных данных, указанных при регистрации и в процессе пользования приложением, любыми способами, в\u00a0том числе передачу третьим лицам, в\u00a0том числе сбор, хранение, уточнение, воспроизведение, обезличивание, блокирование, уничтожение для целей предоставления запрошенных пользователем услуг, либо функционала.\n" +
				"Персональные данные, запрашиваемые Приложением «Мафия Онлайн», могут включать в себя: электронную почту, имя, номер мобильного телефона, город, IP-адрес, идентификатор устройства Пользователя, IMEI устройства Пользователя.\n" +
				"К целям обработки персональных данных приложением «Мафия Онлайн» можно отнести:\n" +
				"Получение доступа к информации о Вашем аккаунте после входа;\n" +
				"Запись информации для облегчения входа и повторного ввода данных для входа;\n" +
				"предоставление вам и другим лицам персонализированный контент и данные, в число которых могут входить рекламные объявления в Интернете или иные маркетинговые материалы;\n" +
				"обеспечения работы, повышение, тестирование и отслеживании эффективности работы Приложения;\n" +
				"разработки и тестировании новых продуктов и функций;\n" +
				"отслеживание метрики, например общее число посетителей, трафик и демографический состав;\n" +
				"диагностирование или исправление технических неполадок;\n" +
				"автоматическое обновление приложения «Мафия Онлайн» на вашем устройстве.\n" +
				"\n" +
				"По общему правилу мы не проверяем достоверность предоставляемой Вами персональной информации. В случаях использования отдельных функций Приложений Вы обязаны предоставить подтверждение достоверности предоставляемой персональной информации.\n" +
				"Для защиты Ваших персональных данных созданы все необходимые на то условия. Однако Интернет не является на 100% безопасной средой, мы не можем гарантировать, обеспечивать или давать обязательства в отношении безопасности любой предоставляемой Вами информации. Нет гарантии, что информация не будет просмотрена, разглашена, изменена или удалена вследствие нарушения каких-либо из наших физических, технических или административных защит. Вы отвечаете за безопасность Вашей информации при входе в Личный аккаунт, созданный в Приложении.\n" +
				"Приложение «Мафия Онлайн» не несет ответственности за какие-либо действия, возникшие в ходе обработки персональных данных третьими лицами, которым были переданы персональные данные по запросу пользователя для оказания услуг данными третьими лицами.");
		
		Actor bt = new TextButton("x", game.skin);
		bt.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Removes both actors the method added, so the dim backdrop goes away with the
				// window; removing only the window would leave the screen covered.
				w1.remove();
				bg.remove();
			}
		});
		// The close button sits alone in the first row, pinned right; the scroll pane gets the
		// second row.
		w1.add(bt).width(25).height(25).right().pad(5);
		w1.row();
		w1.add(scroll).pad(20).center().width(660).height(340);
		
		
		// The backdrop is added before the window so it draws underneath it.
		stage.addActor(bg);
		stage.addActor(w1);
		// scale around the bottom-right corner for the pop-in animation
		w1.setOrigin(w1.getWidth(), 0);
		// Starts at 10% scale, grows to full size over 0.2 s, dips to 95% over 0.1 s, then settles
		// back to 100% over 0.1 s, so the pop-in with its small bounce takes 0.4 s in all.
		w1.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f))));

	}
	
	}
