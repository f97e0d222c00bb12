import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Empty ItemListener, meant to be overridden where needed

public class ItemAdapter implements ItemListener {

     public void itemStateChanged(ItemEvent e) {
     }

}
