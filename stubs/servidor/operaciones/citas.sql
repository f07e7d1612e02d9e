-- Operations of the stand-in for the university's web services (stubs/servidor), module citas:
-- medical appointments (parameters and checks of the student, specialties, professionals, free
-- slots, quotas, booking, cancelling, referrals). Format: README.md.
-- Fechas: la app las manda como d/MMM/yyyy (meses en ingles), las horas como HH:mm.

-- @consultarParametro codigoSede
SELECT anoPosgrado, anoPregrado, diasAperturaCitasWeb, fondoMulta,
    FORMATDATETIME(horaInicioSolicitudWeb, 'yyyy-MM-dd''T''HH:mm:ss') AS horaInicioSolicitudWeb,
    FORMATDATETIME(horaFinSolicitudWeb, 'yyyy-MM-dd''T''HH:mm:ss') AS horaFinSolicitudWeb,
    incluirSabado, incluyeFechaActualWeb, semestrePosgrado, semestrePregrado, tiempoCancelacion,
    numeroTotalCitasClclo, numeroCitasWebDia, numeroTotalCitasDia
FROM parametroCitas WHERE sede = :codigoSede;

-- @validarHorario HoraInicioSolicitud HoraFinSolicitud
SELECT FORMATDATETIME(AHORA(), 'HH:mm') BETWEEN :HoraInicioSolicitud AND :HoraFinSolicitud AS "return";

-- @validarPagoDerechoSalud codigoEstudiante ano semestre anoPost semestrePost
SELECT COUNT(*) > 0 AS "return" FROM pagoSalud WHERE codigoEstudiante = :codigoEstudiante
    AND ((ano = :ano AND semestre = :semestre) OR (ano = :anoPost AND semestre = :semestrePost));

-- @validarDeudas codigoEstudiante unidad
SELECT COUNT(*) > 0 AS "return" FROM deudaFondo
WHERE codigoEstudiante = :codigoEstudiante AND fondo = :unidad AND valor > 0;

-- @consultarSuspenciones codigo sede
SELECT especialidad AS "return" FROM suspensionCitas
WHERE codigoEstudiante = :codigo AND sede = :sede AND fechaFin >= CAST(AHORA() AS DATE) ORDER BY especialidad;

-- @consultarEspecialidades sede isPago isDeuda codigos codigo
-- codigos = suspendidas separadas y terminadas en guion ("3-7-")
SELECT e.codigo, e.nombre FROM especialidad e JOIN especialidadSede s ON s.especialidad = e.codigo
WHERE s.sede = :sede AND s.citasWeb AND (NOT s.requierePago OR CAST(:isPago AS BOOLEAN))
    AND NOT (s.exigePazSalvo AND CAST(:isDeuda AS BOOLEAN))
    AND POSITION('-' || e.codigo || '-', '-' || COALESCE(:codigos, '')) = 0
ORDER BY e.codigo;

-- @consultarEspEquivalentes codigoEsp
SELECT e.codigo, e.nombre FROM especialidadEquivalente q JOIN especialidad e ON e.codigo = q.equivalente
WHERE q.especialidad = :codigoEsp ORDER BY e.codigo;

-- @consultarProfesionales indMod especialidad sede generoEst
-- Sin segundo nombre va vacio (la app lo lee como anyType{})
SELECT p.documento AS "id.documento", p.tipoDocumento AS "id.tipoDocumento", p.primerNombre,
    COALESCE(p.segundoNombre, '') AS segundoNombre, p.primerApellido, p.segundoApellido
FROM especialidadProfesional ep JOIN especialidad e ON e.codigo = ep.especialidad
    JOIN profesionalSalud p ON p.tipoDocumento = ep.tipoDocumento AND p.documento = ep.documento
WHERE ep.especialidad = :especialidad AND ep.sede = :sede AND ep.modalidad = :indMod
    AND (NOT e.mismoGenero OR p.genero = :generoEst)
ORDER BY p.primerApellido, p.segundoApellido;

-- @validarFestivo fecha
SELECT COUNT(*) > 0 AS "return" FROM diaFestivo
WHERE fecha = CAST(PARSEDATETIME(:fecha, 'd/MMM/yyyy', 'en') AS DATE);

-- @consultarFechasDisponibles indMod especialidad profesional sede fechasApertura
-- De las fechas enviadas ("a-b-c"), las que tienen turnos libres por venir
SELECT f AS "return" FROM (
    SELECT DISTINCT CAST(a.inicio AS DATE) d, FORMATDATETIME(a.inicio, 'd/MMM/yyyy', 'en') f
    FROM agendaAsistencial a
    WHERE a.documento = :profesional AND a.especialidad = :especialidad AND a.sede = :sede
        AND a.modalidad = :indMod AND a.inicio > AHORA()
        AND POSITION('-' || FORMATDATETIME(a.inicio, 'd/MMM/yyyy', 'en') || '-', '-' || :fechasApertura || '-') > 0
        AND NOT EXISTS (SELECT 1 FROM citaMedica c WHERE c.documento = a.documento AND c.inicio = a.inicio
            AND c.estado <> 2)) t
ORDER BY d;

-- @consultarHorasDisponibles indMod especialidad fechaSelecciona documento sede
-- Turnos del profesional ese dia que ninguna cita ocupa
SELECT FORMATDATETIME(a.inicio, 'HH:mm') AS "return" FROM agendaAsistencial a
WHERE a.documento = :documento AND a.especialidad = :especialidad AND a.sede = :sede AND a.modalidad = :indMod
    AND CAST(a.inicio AS DATE) = CAST(PARSEDATETIME(:fechaSelecciona, 'd/MMM/yyyy', 'en') AS DATE)
    AND a.inicio > AHORA()
    AND NOT EXISTS (SELECT 1 FROM citaMedica c WHERE c.documento = a.documento AND c.inicio = a.inicio
        AND c.estado <> 2)
ORDER BY a.inicio;

-- @consultarAgenda indMod especialidad documento fecha hora
-- El turno libre elegido; ocupado o inexistente = respuesta vacia
SELECT o.numero AS "consultorio.numero", o.nombre AS "consultorio.nombre", o.ubicacion AS "consultorio.ubicacion",
    'DISPONIBLE' AS "estadoCita.nombre", FORMATDATETIME(a.inicio, 'yyyy-MM-dd''T''00:00:00') AS "id.fecha",
    e.nombre AS "id.especialidadProfesional.id.especialidad.nombre",
    p.primerApellido AS "id.especialidadProfesional.id.profesional.primerApellido",
    p.segundoApellido AS "id.especialidadProfesional.id.profesional.segundoApellido",
    p.primerNombre AS "id.especialidadProfesional.id.profesional.primerNombre",
    COALESCE(p.segundoNombre, '') AS "id.especialidadProfesional.id.profesional.segundoNombre",
    FORMATDATETIME(a.inicio, 'HH:mm') AS formatoHora, a.modalidad AS indPresencialRemoto
FROM agendaAsistencial a JOIN consultorio o ON o.numero = a.consultorio JOIN especialidad e ON e.codigo = a.especialidad
    JOIN profesionalSalud p ON p.tipoDocumento = a.tipoDocumento AND p.documento = a.documento
WHERE a.documento = :documento AND a.especialidad = :especialidad AND a.modalidad = :indMod
    AND a.inicio = CAST(PARSEDATETIME(:fecha || ' ' || :hora, 'd/MMM/yyyy HH:mm', 'en') AS TIMESTAMP)
    AND NOT EXISTS (SELECT 1 FROM citaMedica c WHERE c.documento = a.documento AND c.inicio = a.inicio
        AND c.estado <> 2);

-- @consultarEspecilialidadSede especialidad sede
SELECT citasDia, citasPeriodo, tiempoEntreCitas, tiempoConsulta FROM especialidadSede
WHERE especialidad = :especialidad AND sede = :sede;

-- @validarAgendaSemanalEstudiante fecha codigoEstudiante sede especialidad tipo
-- Citas vigentes del estudiante en la semana (lunes a domingo) de la fecha: tipo 1 todas, 2 de la especialidad
SELECT COUNT(*) AS "return" FROM citaMedica c
    JOIN agendaAsistencial a ON a.documento = c.documento AND a.inicio = c.inicio
    JOIN (SELECT CAST(PARSEDATETIME(:fecha, 'd/MMM/yyyy', 'en') AS DATE) d) f ON TRUE
WHERE c.codigoEstudiante = :codigoEstudiante AND c.estado <> 2 AND a.sede = :sede
    AND (CAST(:tipo AS INT) = 1 OR a.especialidad = :especialidad)
    AND CAST(a.inicio AS DATE) BETWEEN DATEADD(DAY, 1 - ISO_DAY_OF_WEEK(f.d), f.d)
        AND DATEADD(DAY, 7 - ISO_DAY_OF_WEEK(f.d), f.d);

-- @validarAgendaDiaOEspecialidadOTipo fecha sede codigoEstudiante especialidad tipo tipoSolicitud
-- Citas vigentes del dia: tipo 1 del estudiante, 2 del estudiante en la especialidad,
-- 3 de la especialidad pedidas por el medio tipoSolicitud (todos los estudiantes)
SELECT COUNT(*) AS "return" FROM citaMedica c
    JOIN agendaAsistencial a ON a.documento = c.documento AND a.inicio = c.inicio
WHERE c.estado <> 2 AND a.sede = :sede
    AND CAST(a.inicio AS DATE) = CAST(PARSEDATETIME(:fecha, 'd/MMM/yyyy', 'en') AS DATE)
    AND CASE CAST(:tipo AS INT) WHEN 1 THEN c.codigoEstudiante = :codigoEstudiante
        WHEN 2 THEN c.codigoEstudiante = :codigoEstudiante AND a.especialidad = :especialidad
        ELSE a.especialidad = :especialidad AND c.medio = :tipoSolicitud END;

-- @cantidadCitasEspecialidad fecha sede especialidad tipo tipoSolicitud
-- tipo 1: turnos de la especialidad ese dia; 2: citas vigentes pedidas por el medio tipoSolicitud
SELECT CASE WHEN CAST(:tipo AS INT) = 1 THEN COUNT(*) ELSE COUNT(c.id) END AS "return"
FROM agendaAsistencial a LEFT JOIN citaMedica c ON c.documento = a.documento AND c.inicio = a.inicio
    AND c.estado <> 2 AND c.medio = :tipoSolicitud
WHERE a.sede = :sede AND a.especialidad = :especialidad
    AND CAST(a.inicio AS DATE) = CAST(PARSEDATETIME(:fecha, 'd/MMM/yyyy', 'en') AS DATE);

-- @consultarPorcentaje especialidad sede medioSolicitud
SELECT m.nombre AS "id.medioSolicitud.nombre", pm.porcentaje
FROM porcentajeMedio pm JOIN medioSolicitud m ON m.codigo = pm.medio
WHERE pm.especialidad = :especialidad AND pm.sede = :sede AND pm.medio = :medioSolicitud;

-- @consultarCitasConcurrencia fecha hora codigoEstudiante documento sede tiempoEntreCitas tiempoConsulta
-- Verdadero si el estudiante no tiene otra cita vigente a menos de esos minutos de la pedida
SELECT COUNT(*) = 0 AS "return" FROM citaMedica c
WHERE c.codigoEstudiante = :codigoEstudiante AND c.estado <> 2
    AND ABS(DATEDIFF(MINUTE, c.inicio, CAST(PARSEDATETIME(:fecha || ' ' || :hora, 'd/MMM/yyyy HH:mm', 'en') AS TIMESTAMP)))
        < CAST(:tiempoEntreCitas AS INT) + CAST(:tiempoConsulta AS INT);

-- @asignarCita hora fecha tipoDoc profesional especialidad codigoEstudiante programaAcad tipoIdent identificacion consecutivo
-- Toma el turno si sigue libre; consecutivo 0 = no viene de una remision
SET @antes = (SELECT COUNT(*) FROM citaMedica);
INSERT INTO citaMedica (documento, inicio, codigoEstudiante, programa, tipoIdent, identificacion, estado, medio,
    consecutivoAtencion, fechaSolicitud)
SELECT a.documento, a.inicio, :codigoEstudiante, :programaAcad, :tipoIdent, :identificacion, 1, 1,
    NULLIF(CAST(:consecutivo AS INT), 0), AHORA()
FROM agendaAsistencial a
WHERE a.tipoDocumento = :tipoDoc AND a.documento = :profesional AND a.especialidad = :especialidad
    AND a.inicio = CAST(PARSEDATETIME(:fecha || ' ' || :hora, 'd/MMM/yyyy HH:mm', 'en') AS TIMESTAMP)
    AND a.inicio > AHORA()
    AND NOT EXISTS (SELECT 1 FROM citaMedica c WHERE c.documento = a.documento AND c.inicio = a.inicio
        AND c.estado <> 2);
SELECT COUNT(*) > @antes AS "return" FROM citaMedica;

-- @citasMedicasEsudiante codigoEstudiante tiempoCancelacion
-- Citas del estudiante de hoy en adelante; cancelar = vigente y a mas de tiempoCancelacion horas
SELECT o.numero AS "consultorio.numero", o.nombre AS "consultorio.nombre", o.ubicacion AS "consultorio.ubicacion",
    ec.nombre AS "estadoCita.nombre", FORMATDATETIME(a.inicio, 'yyyy-MM-dd''T''00:00:00') AS "id.fecha",
    e.codigo AS "id.especialidadProfesional.id.especialidad.codigo",
    e.nombre AS "id.especialidadProfesional.id.especialidad.nombre",
    p.tipoDocumento AS "id.especialidadProfesional.id.profesional.id.tipoDocumento",
    p.documento AS "id.especialidadProfesional.id.profesional.id.documento",
    p.primerApellido AS "id.especialidadProfesional.id.profesional.primerApellido",
    p.segundoApellido AS "id.especialidadProfesional.id.profesional.segundoApellido",
    p.primerNombre AS "id.especialidadProfesional.id.profesional.primerNombre",
    COALESCE(p.segundoNombre, '') AS "id.especialidadProfesional.id.profesional.segundoNombre",
    a.modalidad AS indPresencialRemoto,
    (c.estado = 1 AND a.inicio > DATEADD(HOUR, CAST(:tiempoCancelacion AS INT), AHORA())) AS cancelar,
    (a.docReemplazo IS NOT NULL) AS citaReemplazada, FORMATDATETIME(a.inicio, 'HH:mm') AS formatoHora,
    c.consecutivoAtencion
FROM citaMedica c JOIN agendaAsistencial a ON a.documento = c.documento AND a.inicio = c.inicio
    JOIN consultorio o ON o.numero = a.consultorio JOIN estadoCita ec ON ec.codigo = c.estado
    JOIN especialidad e ON e.codigo = a.especialidad
    JOIN profesionalSalud p ON p.tipoDocumento = a.tipoDocumento AND p.documento = a.documento
WHERE c.codigoEstudiante = :codigoEstudiante AND a.inicio >= CAST(CAST(AHORA() AS DATE) AS TIMESTAMP)
ORDER BY a.inicio, c.id;

-- @consultarProfesionalRemplazo fecha hora profesional
-- fecha como d/MM/yyyy
SELECT r.primerApellido AS "id.especialidadProfesional.id.profesional.primerApellido",
    r.segundoApellido AS "id.especialidadProfesional.id.profesional.segundoApellido",
    r.primerNombre AS "id.especialidadProfesional.id.profesional.primerNombre",
    COALESCE(r.segundoNombre, '') AS "id.especialidadProfesional.id.profesional.segundoNombre"
FROM agendaAsistencial a JOIN profesionalSalud r ON r.tipoDocumento = a.tipoDocReemplazo AND r.documento = a.docReemplazo
WHERE a.documento = :profesional
    AND a.inicio = CAST(PARSEDATETIME(:fecha || ' ' || :hora, 'd/MM/yyyy HH:mm') AS TIMESTAMP);

-- @cancelarCita hora fecha tipoDoc profesional especialidad
-- Cancela la cita vigente del turno si faltan mas horas que el tiempo de cancelacion de la sede
SET @cancela = (SELECT COUNT(*) FROM citaMedica c
    JOIN agendaAsistencial a ON a.documento = c.documento AND a.inicio = c.inicio
    JOIN parametroCitas pc ON pc.sede = a.sede
WHERE c.estado = 1 AND a.tipoDocumento = :tipoDoc AND a.documento = :profesional AND a.especialidad = :especialidad
    AND a.inicio = CAST(PARSEDATETIME(TRIM(:fecha) || ' ' || :hora, 'd/MMM/yyyy HH:mm', 'en') AS TIMESTAMP)
    AND a.inicio > DATEADD(HOUR, pc.tiempoCancelacion, AHORA()));
UPDATE citaMedica SET estado = 2 WHERE estado = 1 AND @cancela > 0 AND documento = :profesional
    AND inicio = CAST(PARSEDATETIME(TRIM(:fecha) || ' ' || :hora, 'd/MMM/yyyy HH:mm', 'en') AS TIMESTAMP);
SELECT @cancela > 0 AS "return";

-- @modificarRemision codEspecialidad codigo consecutivo estadoRemision identificacion tipoIdent
-- La especialidad puede ser la de la remision o una equivalente
SET @cambia = (SELECT COUNT(*) FROM remision r WHERE r.codigoEstudiante = :codigo AND r.consecutivoAtencion = :consecutivo
    AND (r.especialidad = :codEspecialidad OR EXISTS (SELECT 1 FROM especialidadEquivalente q
        WHERE q.especialidad = r.especialidad AND q.equivalente = :codEspecialidad)));
UPDATE remision r SET estado = :estadoRemision WHERE r.codigoEstudiante = :codigo AND r.consecutivoAtencion = :consecutivo
    AND (r.especialidad = :codEspecialidad OR EXISTS (SELECT 1 FROM especialidadEquivalente q
        WHERE q.especialidad = r.especialidad AND q.equivalente = :codEspecialidad));
SELECT @cambia > 0 AS "return";

-- @remisionesEsudiante codigo sede
-- solicitarCita: pendiente o con cita cancelada, vigente y con citas por pedir
SELECT r.especialidad AS "id.especialidad.codigo", e.nombre AS "id.especialidad.nombre",
    r.consecutivoAtencion AS "id.atencion.id.consecutivoAtencion",
    FORMATDATETIME(r.fechaAtencion, 'yyyy-MM-dd''T''HH:mm:ss') AS "id.atencion.fechaAtencion",
    ea.nombre AS "id.atencion.especialidadProfesional.id.especialidad.nombre",
    pa.primerApellido AS "id.atencion.especialidadProfesional.id.profesional.primerApellido",
    pa.segundoApellido AS "id.atencion.especialidadProfesional.id.profesional.segundoApellido",
    pa.primerNombre AS "id.atencion.especialidadProfesional.id.profesional.primerNombre",
    COALESCE(pa.segundoNombre, '') AS "id.atencion.especialidadProfesional.id.profesional.segundoNombre",
    er.nombre AS "estadoRemision.nombre",
    pr.primerApellido AS "profesional.primerApellido", pr.segundoApellido AS "profesional.segundoApellido",
    pr.primerNombre AS "profesional.primerNombre",
    CASE WHEN pr.documento IS NOT NULL THEN COALESCE(pr.segundoNombre, '') END AS "profesional.segundoNombre",
    FORMATDATETIME(CAST(r.fechaFinVigencia AS TIMESTAMP), 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFinVigencia,
    COALESCE(r.motivo, '') AS motivo,
    (r.estado IN (1, 2) AND (r.fechaFinVigencia IS NULL OR r.fechaFinVigencia >= CAST(AHORA() AS DATE))
        AND r.cantidadCitas > (SELECT COUNT(*) FROM citaMedica c WHERE c.codigoEstudiante = r.codigoEstudiante
            AND c.consecutivoAtencion = r.consecutivoAtencion AND c.estado <> 2)) AS solicitarCita,
    r.cantidadCitas, (SELECT COUNT(*) FROM citaMedica c WHERE c.codigoEstudiante = r.codigoEstudiante
        AND c.consecutivoAtencion = r.consecutivoAtencion AND c.estado <> 2) AS cantidadCitasSolicitadas
FROM remision r JOIN especialidad e ON e.codigo = r.especialidad JOIN especialidad ea ON ea.codigo = r.espAtencion
    JOIN profesionalSalud pa ON pa.documento = r.docAtencion JOIN estadoRemision er ON er.codigo = r.estado
    LEFT JOIN profesionalSalud pr ON pr.documento = r.docRemite
WHERE r.codigoEstudiante = :codigo AND r.sede = :sede
ORDER BY r.fechaAtencion DESC;
